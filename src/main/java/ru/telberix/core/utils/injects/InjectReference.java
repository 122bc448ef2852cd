/*
 * Contract for a target that takes a list of objects to inject.
 */
package ru.telberix.core.utils.injects;

import java.util.List;

public interface InjectReference {


    void inject(List<Object> injects) throws IllegalAccessException;

}

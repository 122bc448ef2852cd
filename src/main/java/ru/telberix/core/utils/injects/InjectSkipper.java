/*
 * Predicate on a field. Returning true makes Injector leave that field untouched.
 */
package ru.telberix.core.utils.injects;

import java.lang.reflect.Field;

@FunctionalInterface
public interface InjectSkipper {

    boolean skip(Field field);

}

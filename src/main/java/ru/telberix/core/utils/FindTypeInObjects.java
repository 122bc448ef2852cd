package ru.telberix.core.utils;

import java.util.List;

public class FindTypeInObjects<T> {

    /**
     * The first object in list order that is an instance of the type, or null when none is.
     */
    public T find(Class<T> type, List<Object> objects) {
        for (Object object : objects) {
            if (type.isInstance(object)) {
                return type.cast(object);
            }
        }
        return null;
    }
}

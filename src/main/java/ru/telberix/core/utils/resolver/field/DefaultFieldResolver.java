/*
 * Reads one element of the annotation on an ordinary object's runtime class, or returns empty when
 * that class lacks it.
 */
package ru.telberix.core.utils.resolver.field;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import org.apache.commons.lang.reflect.MethodUtils;

public class DefaultFieldResolver<A extends Annotation, T> extends FieldResolver<A, T> {

    public DefaultFieldResolver(Class<A> annotationClass) {
        super(annotationClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<T> get(Object target, String name) {
        // A null target throws NullPointerException.
        if(!target.getClass().isAnnotationPresent(getAnnotationClass()))
            return Optional.empty();

        A annotation = target.getClass().getDeclaredAnnotation(getAnnotationClass());
        try {
            // For example, on an instance whose class carries the annotation, name "name" returns
            // that element's value; a misspelled name yields empty.
            Object field = MethodUtils.invokeExactMethod(annotation, name, null);
            return Optional.of((T) field);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return Optional.empty();
        }
    }
}

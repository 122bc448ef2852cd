/*
 * Reads one element of an annotation placed on a class, where the target passed in is itself a
 * Class object rather than an instance.
 */
package ru.telberix.core.utils.resolver.field;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import org.apache.commons.lang3.reflect.MethodUtils;

public class ClassFieldResolver<A extends Annotation, T> extends FieldResolver<A, T> {

    public ClassFieldResolver(Class<A> annotationClass) {
        super(annotationClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<T> get(Object target, String name) {
        // Target must be a Class; any other object throws ClassCastException.
        Class<?> cl = (Class<?>) target;

        if(!cl.isAnnotationPresent(getAnnotationClass()))
            return Optional.empty();

        A annotation = cl.getDeclaredAnnotation(getAnnotationClass());
        try {
            // Calls the element accessor by name; an unknown name is caught and yields empty.
            Object field = MethodUtils.invokeExactMethod(annotation, name, null);
            return Optional.of((T) field);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return Optional.empty();
        }
    }
}

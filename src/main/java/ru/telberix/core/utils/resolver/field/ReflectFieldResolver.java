/*
 * Reads one element of an annotation placed on a field, method or constructor, passed in as a
 * reflective AccessibleObject.
 */
package ru.telberix.core.utils.resolver.field;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import org.apache.commons.lang.reflect.MethodUtils;

public class ReflectFieldResolver<A extends Annotation, T> extends FieldResolver<A, T> {

    public ReflectFieldResolver(Class<A> annotationClass) {
        super(annotationClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<T> get(Object target, String name) {
        // Any target that is not an AccessibleObject throws ClassCastException.
        AccessibleObject object = (AccessibleObject) target;

        if(!object.isAnnotationPresent(getAnnotationClass()))
            return Optional.empty();

        A annotation = object.getDeclaredAnnotation(getAnnotationClass());
        try {
            // For a field marked @CollectionInject(name = "users"), name "name" returns "users"
            // and name "type" returns Document.class. Unknown names return empty.
            Object field = MethodUtils.invokeExactMethod(annotation, name, null);
            return Optional.of((T) field);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return Optional.empty();
        }
    }

}

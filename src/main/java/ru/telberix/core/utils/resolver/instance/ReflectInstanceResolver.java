/*
 * Returns the whole annotation declared on a field, method or constructor passed as an
 * AccessibleObject, or empty when absent.
 */
package ru.telberix.core.utils.resolver.instance;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.util.Optional;

public class ReflectInstanceResolver<A extends Annotation> extends InstanceResolver<A> {

    public ReflectInstanceResolver(Class<A> annotationClass) {
        super(annotationClass);
    }

    @Override
    public Optional<A> get(Object target) {
        // Any other target type throws ClassCastException, so callers pass reflective members
        // only.
        AccessibleObject object = (AccessibleObject) target;

        if (!object.isAnnotationPresent(getAnnotationClass()))
            return Optional.empty();

        return Optional.of(object.getDeclaredAnnotation(getAnnotationClass()));
    }
}

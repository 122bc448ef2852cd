/*
 * Returns the whole annotation declared on a Class passed as the target, or empty when absent.
 */
package ru.telberix.core.utils.resolver.instance;

import java.lang.annotation.Annotation;
import java.util.Optional;

public class ClassInstanceResolver<A extends Annotation> extends InstanceResolver<A> {

    public ClassInstanceResolver(Class<A> annotationClass) {
        super(annotationClass);
    }

    @Override
    public Optional<A> get(Object target) {
        // A target that is not a Class throws ClassCastException.
        Class<?> cl = (Class<?>) target;

        if(!cl.isAnnotationPresent(getAnnotationClass()))
            return Optional.empty();

        return Optional.of(cl.getDeclaredAnnotation(getAnnotationClass()));
    }
}

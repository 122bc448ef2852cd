/*
 * Returns the whole annotation declared on the runtime class of an ordinary object, or empty when
 * absent.
 */
package ru.telberix.core.utils.resolver.instance;

import java.lang.annotation.Annotation;
import java.util.Optional;

public class DefaultInstanceResolver<A extends Annotation> extends InstanceResolver<A> {

    public DefaultInstanceResolver(Class<A> annotationClass) {
        super(annotationClass);
    }

    @Override
    public Optional<A> get(Object target) {

        // Inspects the object's class; a null target throws NullPointerException.
        if(!target.getClass().isAnnotationPresent(getAnnotationClass()))
            return Optional.empty();

        return Optional.of(target.getClass().getDeclaredAnnotation(getAnnotationClass()));
    }
}

/*
 * Base for resolvers that return the annotation of the configured type found on a target.
 */
package ru.telberix.core.utils.resolver.instance;

import java.lang.annotation.Annotation;
import java.util.Optional;

import lombok.Data;

@Data
public abstract class InstanceResolver<A extends Annotation> {

    private final Class<A> annotationClass;

    public abstract Optional<A> get(Object target);

}

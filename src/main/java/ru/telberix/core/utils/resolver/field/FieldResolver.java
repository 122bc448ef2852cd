/*
 * Base for resolvers that fetch a named element value from an annotation of the given type.
 */
package ru.telberix.core.utils.resolver.field;

import java.lang.annotation.Annotation;
import java.util.Optional;

import lombok.Data;

@Data
public abstract class FieldResolver<A extends Annotation, T> {
    private final Class<A> annotationClass;

    public abstract Optional<T> get(Object target, String name);
}

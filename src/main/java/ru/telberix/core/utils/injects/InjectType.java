package ru.telberix.core.utils.injects;

/**
 * Chosen through InjectSettings. The overload without settings uses STRICT.
 */
public enum InjectType {

    /**
     * Inject values into every declared field, regardless of annotations
     */
    ALL,

    /**
     * Inject values only into fields annotated with
     * {@link ru.telberix.core.utils.injects.annotations.Inject} or
     * {@link ru.telberix.core.utils.injects.annotations.CollectionInject}
     */
    STRICT

}

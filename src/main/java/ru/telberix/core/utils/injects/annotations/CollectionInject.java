/*
 * Runtime field marker carrying a collection name and element type, readable by reflection.
 */
package ru.telberix.core.utils.injects.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.bson.Document;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CollectionInject {

    String name();

    // Element type defaults to BSON Document.
    Class<?> type() default Document.class;

}

/*
 * Sets a field's configuration path exactly as written, replacing the path derived from its name.
 */
package ru.telberix.core.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CustomPath {
    String value();
}

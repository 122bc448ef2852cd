/*
 * Supplies text used when a field's path is absent; that text is then parsed like any looked-up
 * value.
 */
package ru.telberix.core.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Default {
    String value();
}

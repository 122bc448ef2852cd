/*
 * Runtime annotation on a command class that holds its one primary name, kept at runtime for
 * reflection.
 */
package ru.telberix.core.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandName
{
    String value();
}

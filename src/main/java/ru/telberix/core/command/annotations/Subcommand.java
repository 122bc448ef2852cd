/*
 * Runtime annotation for a command method that carries one required string value, readable by
 * reflection.
 */
package ru.telberix.core.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcommand
{
    String value();
}

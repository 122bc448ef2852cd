/*
 * Runtime annotation that gives a command class or method extra names, listing one or more
 * aliases.
 */
package ru.telberix.core.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface CommandAlias
{
    String[] value();
}

/*
 * Marker annotation kept at runtime; in the command classes shown it tags each class's single
 * handler method.
 */
package ru.telberix.core.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Default
{
}

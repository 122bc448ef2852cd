/*
 * Names a server plugin that an annotated module type needs; ModuleManager reads it at runtime.
 */
package ru.telberix.core.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiRequired {

    String value();

}

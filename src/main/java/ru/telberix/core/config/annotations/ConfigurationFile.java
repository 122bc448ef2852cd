/*
 * Names the file a class is loaded from; ConfigurationLoader adds .yml, while
 * PropertiesConfigurationLoader uses the name unchanged.
 */
package ru.telberix.core.config.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ConfigurationFile {
    String value();
}

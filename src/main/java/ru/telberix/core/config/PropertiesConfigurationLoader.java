/*
 * Copies text from a properties resource bundled with the plugin into the static Message fields of
 * a class annotated with ConfigurationFile. load uses the annotation value as the exact resource
 * name, loadProperties reads that resource, and mapClassStaticsToProperties writes each matching
 * field. Problems are logged rather than thrown, and the loader is returned either way.
 */
package ru.telberix.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;
import java.util.regex.Pattern;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.reflect.FieldUtils;

import ru.telberix.core.TelberixCore;
import ru.telberix.core.config.annotations.ConfigurationFile;
import ru.telberix.core.global.Message;

@RequiredArgsConstructor
public class PropertiesConfigurationLoader {

    /**
     * Accepts only upper-case letters with single underscores between them, such as FIELD_NAME;
     * lower-case names like instance, digits, and leading, trailing or doubled underscores are
     * rejected.
     */
    private final static Pattern fieldNamePattern = Pattern.compile("^(?:[A-Z]+_?)*[A-Z]$");
    private final TelberixCore plugin;

    public PropertiesConfigurationLoader load(Class<?> clazz) {
        ConfigurationFile annotation = clazz.getAnnotation(ConfigurationFile.class);
        if (annotation != null) {
            String path = annotation.value();

            try {
                Properties properties = loadProperties(path);
                mapClassStaticsToProperties(clazz, properties);
            } catch (IOException e) {
                plugin.getLogger().warning("Unexpected exception!");
                e.printStackTrace();
            }
        } else {
            plugin.getLogger().warning("Unable to load class without ConfigurationFile annotation!");
        }

        return this;
    }

    private void mapClassStaticsToProperties(Class<?> clazz, Properties properties) {
        for (Field field : clazz.getDeclaredFields()) {
            String fieldName = field.getName();

            if (Modifier.isStatic(field.getModifiers()) && fieldNamePattern.matcher(fieldName).find()) {
                // FIELD_NAME maps to the property path field.name
                String propertyPath = fieldName.toLowerCase().replace('_', '.');
                String propertyValue = properties.getProperty(propertyPath);

                // Only Message-typed fields with a present property are written, with the text as
                // chat; other types and missing keys leave the field untouched.
                if (propertyValue != null && field.getType().isAssignableFrom(Message.class)) {
                    if (!field.isAccessible()) field.setAccessible(true);

                    try {
                        FieldUtils.writeStaticField(field, new Message().setChat(propertyValue));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    private Properties loadProperties(String filename) throws IOException {
        InputStream stream = plugin.getResource(filename);
        if (stream == null) {
            plugin.getLogger().warning("Cannot load " + filename + " file!");
            // A missing resource yields empty properties, so no field changes.
            return new Properties();
        }


        Properties properties = new Properties();
        try (InputStream in = stream) {
            properties.load(in);
        }

        return properties;
    }

}

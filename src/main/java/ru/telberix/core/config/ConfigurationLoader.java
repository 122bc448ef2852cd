/*
 * Fills the fields of an annotated class, such as the statics of Settings and Translations, from a
 * YAML file in the plugin's data folder, first copying the plugin's bundled default there when the
 * file is absent. load takes the file name from the class's ConfigurationFile annotation and gets
 * the parsed file from loadConfiguration. For each declared field it then picks a path, looks up a
 * value, applies the Required, Default and UseName fallbacks, and converts the text from
 * joinString to the field's type. Each loaded class is recorded in registered, and load returns
 * the loader so calls can chain.
 */
package ru.telberix.core.config;

import com.google.common.collect.Maps;
import com.google.common.primitives.Doubles;
import com.google.common.primitives.Ints;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.reflect.FieldUtils;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

import ru.telberix.core.config.annotations.ConfigurationFile;
import ru.telberix.core.config.annotations.CustomPath;
import ru.telberix.core.config.annotations.Default;
import ru.telberix.core.config.annotations.Instance;
import ru.telberix.core.config.annotations.Required;
import ru.telberix.core.config.annotations.UseName;
import ru.telberix.core.global.Message;
import ru.telberix.core.utils.resolver.field.ClassFieldResolver;
import ru.telberix.core.utils.resolver.field.ReflectFieldResolver;

public class ConfigurationLoader {

    /**
     * Filled by load, which replaces the entry when a class is loaded again, and emptied by clear.
     */
    private final Map<Class<?>, FileConfiguration> registered = Maps.newHashMap();
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());
    private final Plugin plugin;

    public ConfigurationLoader(Plugin plugin) {
        this.plugin = plugin;

        // Created up front because loadConfiguration writes default files into this folder.
        if (!plugin.getDataFolder().exists())
            plugin.getDataFolder().mkdirs();
    }

    /**
     * SneakyThrows lets checked exceptions from reflection and file access escape undeclared.
     * IllegalStateException is thrown when the class lacks a ConfigurationFile value, when a
     * Required path is absent, or when a value will not parse as the field's Integer, Double or
     * Boolean type.
     */
    @SneakyThrows
    public ConfigurationLoader load(Class<?> configurationClass) {
        logger.info("Loading \"" + configurationClass.getSimpleName() + "\" configuration...");

        // A base name: "config" becomes config.yml in loadConfiguration.
        String filename = new ClassFieldResolver<ConfigurationFile, String>(ConfigurationFile.class)
                .get(configurationClass, "value")
                .orElseThrow(IllegalStateException::new);

        FileConfiguration config = loadConfiguration(filename);

        for (Field field : configurationClass.getDeclaredFields()) {
            // Default configuration instance, skip
            if (field.isAnnotationPresent(Instance.class) &&
                    field.getType().isAssignableFrom(FileConfiguration.class)) {
                // The field gets the whole parsed file and no value lookup;
                // Settings.loadHatBlacklist reads through such a field.
                FieldUtils.writeField(field, this, config);
                continue;
            }

            String path;
            if (field.isAnnotationPresent(CustomPath.class)) {
                CustomPath customPath = field.getAnnotation(CustomPath.class);
                path = customPath.value();
            } else {
                // Each underscore becomes a nesting level, so WARP_PAGINATION reads
                // warp.pagination, whereas CustomPath("near_radius") keeps the top-level key
                // near_radius.
                path = field.getName()
                        .replace('_', '.').toLowerCase();
            }

            Object value = null;
            if (config.contains(path))
                value = config.get(path);
            // If field is required exception must be thrown
            if (field.isAnnotationPresent(Required.class) && value == null)
                throw new IllegalStateException("Required " + path + " is missing.");

            // Fallback order for an absent path: Required throws first, even when a Default is
            // present; then the Default text is used; then UseName makes the path itself the
            // value, so a missing GLOBAL_SENDER reads global.sender.
            Optional<String> defaultValue = new ReflectFieldResolver<Default, String>(Default.class).get(field, "value");
            if (defaultValue.isPresent() && (value == null)) value = defaultValue.get();

            if (field.isAnnotationPresent(UseName.class) && (value == null)) value = path;

            // With no value and no fallback, the field is not written and keeps its earlier value.
            if (value == null) continue;

            Class<?> type = field.getType();
            // Every branch below works from this text, so a YAML number 50 arrives as "50" and a
            // list arrives newline-joined.
            String valueAsString = joinString(value);

            // Also true for supertypes of String such as Object, and this branch is checked first,
            // so such fields receive text.
            if (type.isAssignableFrom(String.class)) {
                FieldUtils.writeField(field, configurationClass, valueAsString);
                continue;
            }

            // A primitive int field is not assignable from Integer, so it matches no branch and
            // stays unwritten; the same holds for double and boolean fields.
            if (type.isAssignableFrom(Integer.class)) {
                // Check integer
                if (Ints.tryParse(valueAsString) == null)
                    throw new IllegalStateException("Mismatched type for " + path + " (should be an integer)");

                FieldUtils.writeField(field, configurationClass, Integer.parseInt(valueAsString));
                continue;
            }

            if (type.isAssignableFrom(Double.class)) {
                // Check double
                if (Doubles.tryParse(valueAsString) == null)
                    throw new IllegalStateException("Mismatched type for " + path + " (should be a floating number)");

                // Integer text passes here too, so "5" is stored as 5.0.
                FieldUtils.writeField(field, configurationClass, Double.parseDouble(valueAsString));
                continue;
            }

            if (type.isAssignableFrom(Boolean.class)) {
                // Only true or false, in any case, pass; parseBoolean alone would read any other
                // text as false.
                if (!valueAsString.equalsIgnoreCase("true") && !valueAsString.equalsIgnoreCase("false")) {
                    throw new IllegalStateException("Mismatched type for " + path + " (should be a boolean)");
                }

                FieldUtils.writeField(field, configurationClass, Boolean.parseBoolean(valueAsString));
                continue;
            }

            if (type.isAssignableFrom(List.class)) {
                plugin.getLogger().info("Bruh list: " + value.getClass().getName());
                continue;
            }

            // A YAML section gives separate chat, title, subtitle and actionbar texts; any other
            // value, whether a plain string or a list, becomes the chat text alone.
            if (type.isAssignableFrom(Message.class)) {
                Message message = new Message();

                if (value instanceof MemorySection) {
                    MemorySection section = (MemorySection) value;

                    message.setChat(joinString(section.get("chat")));
                    message.setTitle(joinString(section.get("title")));
                    message.setSubtitle(joinString(section.get("subtitle")));
                    message.setActionbar(joinString(section.get("actionbar")));
                } else {
                    message.setChat(joinString(value));
                }

                FieldUtils.writeField(field, configurationClass, message);
            }
        }

        registered.put(configurationClass, config);
        return this;
    }

    /**
     * Only forgets the registered configurations; fields already written keep their values.
     */
    public void clear() {
        registered.clear();
    }

    public void synchronize() {
    }

    @SneakyThrows
    private FileConfiguration loadConfiguration(String filename) {
        filename += ".yml";
        File file = new File(plugin.getDataFolder(), filename);

        if (!file.exists()) {
            InputStream stream = plugin.getResource(filename);
            if (stream == null)
                throw new RuntimeException("Unable to get default configuration from plugin!");

            // The file is created only once its default is found, and the resource is closed after
            // reading.
            file.createNewFile();

            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                FileConfiguration defaults = YamlConfiguration.loadConfiguration(reader);

                defaults.save(file);
            }
        }

        // Always read back from disk, so edits to an existing file take precedence over the
        // bundled default.
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Null stays null. A list becomes one line per element, so ["a", 1] gives a\n1, an empty list
     * gives an empty string, and a null element gives the text null.
     */
    public String joinString(Object object) {
        if (object == null) return null;

        if (object instanceof List<?>) {
            return ((List<?>) object).stream()
                    .map(String::valueOf)
                    .collect(Collectors.joining("\n"));
        }

        return String.valueOf(object);
    }

}

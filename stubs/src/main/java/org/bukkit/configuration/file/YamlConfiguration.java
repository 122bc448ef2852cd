// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration stored as YAML (parsed with SnakeYAML; nested mappings become sections). */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml newYaml() {
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        dumperOptions.setAllowUnicode(true);
        LoaderOptions loaderOptions = new LoaderOptions();
        return new Yaml(new SafeConstructor(loaderOptions), new Representer(dumperOptions), dumperOptions,
                loaderOptions);
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        if (contents == null) {
            throw new IllegalArgumentException("Contents cannot be null");
        }
        Object loaded;
        try {
            loaded = newYaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        for (String key : getKeys(false)) {
            set(key, null);
        }
        if (loaded == null) {
            return;
        }
        if (!(loaded instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a Map.");
        }
        fill((Map<?, ?>) loaded);
    }

    @Override
    public String saveToString() {
        // Header comments are neither written here nor parsed in loadFromString; Bukkit's
        // YamlConfiguration reads the leading comment block into options().header() and writes it
        // back ahead of the dumped values.
        Map<String, Object> values = toMap();
        return values.isEmpty() ? "" : newYaml().dump(values);
    }

    /** Loads the file; a missing or broken file is logged and gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null");
        }
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // an absent file is an empty configuration
        } catch (IOException | InvalidConfigurationException e) {
            // This stub logs to a java.util.logging logger named after this class, where Bukkit
            // logs through Bukkit.getLogger().
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    /** Loads from the reader; broken input is logged and gives what was read (usually empty). */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        if (reader == null) {
            throw new IllegalArgumentException("Reader cannot be null");
        }
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            Logger.getLogger(YamlConfiguration.class.getName()).log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }
}

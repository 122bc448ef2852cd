// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * The contents of a plugin.yml: name, version and main are required; depend, softdepend and
 * description are optional. Malformed files throw IllegalArgumentException.
 */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final String description;
    private final List<String> depend;
    private final List<String> softDepend;

    public PluginDescriptionFile(String name, String version, String main) {
        // Bukkit turns spaces in the name into underscores here; this stub keeps them.
        this.name = name;
        this.version = version;
        this.main = main;
        this.description = null;
        this.depend = Collections.emptyList();
        this.softDepend = Collections.emptyList();
    }

    public PluginDescriptionFile(InputStream stream) {
        this(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public PluginDescriptionFile(Reader reader) {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(reader);
        } catch (RuntimeException e) {
            // Bukkit throws its checked InvalidDescriptionException for this instead.
            throw new IllegalArgumentException("plugin.yml is not valid YAML", e);
        }
        if (!(loaded instanceof Map)) {
            throw new IllegalArgumentException("plugin.yml is not a mapping");
        }
        Map<?, ?> map = (Map<?, ?>) loaded;
        this.name = required(map, "name");
        if (!name.matches("[A-Za-z0-9 _.-]+")) {
            throw new IllegalArgumentException("name '" + name + "' contains invalid characters");
        }
        // Bukkit also turns spaces in the name into underscores at this point; this stub does not.
        this.version = required(map, "version");
        // Bukkit refuses a main class under org.bukkit.; this stub accepts any value.
        this.main = required(map, "main");
        Object text = map.get("description");
        this.description = text == null ? null : text.toString();
        this.depend = names(map, "depend");
        this.softDepend = names(map, "softdepend");
    }

    private static String required(Map<?, ?> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            throw new IllegalArgumentException(key + " is not defined");
        }
        return value.toString();
    }

    private static List<String> names(Map<?, ?> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            return Collections.emptyList();
        }
        if (!(value instanceof Iterable)) {
            throw new IllegalArgumentException(key + " is of wrong type");
        }
        List<String> result = new ArrayList<>();
        for (Object entry : (Iterable<?>) value) {
            result.add(entry.toString().replace(' ', '_'));
        }
        return Collections.unmodifiableList(result);
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    /** The fully qualified name of the JavaPlugin subclass. */
    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    /** "name vversion", e.g. "TelberixCore v1.0". */
    public String getFullName() {
        return name + " v" + version;
    }
}

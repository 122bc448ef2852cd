// Stand-in for the Bukkit 1.12.2 API (written for this project; not Bukkit source).
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A {@link ConfigurationSection} kept in memory as an ordered map. */
public class MemorySection implements ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String path;
    private final String name;

    /** Creates a root section. */
    protected MemorySection() {
        // A root is created here with no check on the subclass; Bukkit's MemorySection throws
        // IllegalStateException when a root section is built by a class that is not a
        // Configuration.
        this.parent = null;
        this.path = "";
        this.name = "";
    }

    /** Creates a child section named name inside parent. */
    protected MemorySection(MemorySection parent, String name) {
        if (parent == null) {
            throw new IllegalArgumentException("Parent cannot be null");
        }
        this.parent = parent;
        this.name = name;
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        collectKeys(keys, "", deep);
        return keys;
    }

    private void collectKeys(Set<String> keys, String prefix, boolean deep) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(prefix + entry.getKey());
            if (deep && entry.getValue() instanceof MemorySection) {
                ((MemorySection) entry.getValue()).collectKeys(keys, prefix + entry.getKey() + ".", true);
            }
        }
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public Object get(String path) {
        // No default configuration exists in this stub, so a missing value gives null here;
        // Bukkit's get(path) falls back to the matching value in the root's default configuration.
        return get(path, null);
    }

    @Override
    public Object get(String path, Object def) {
        if (path == null) {
            throw new IllegalArgumentException("Path cannot be null");
        }
        if (path.isEmpty()) {
            return this;
        }
        MemorySection section = this;
        // The separator is fixed to '.' in this stub, whereas Bukkit reads it from the root
        // configuration's options, where it can be changed.
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                return def;
            }
            section = (MemorySection) child;
        }
        Object value = section.map.get(keys[keys.length - 1]);
        return value == null ? def : value;
    }

    @Override
    public void set(String path, Object value) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Path cannot be null or empty");
        }
        MemorySection section = this;
        String[] keys = path.split("\\.", -1);
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.map.get(keys[i]);
            if (!(child instanceof MemorySection)) {
                if (value == null) {
                    return;
                }
                child = new MemorySection(section, keys[i]);
                section.map.put(keys[i], child);
            }
            section = (MemorySection) child;
        }
        String last = keys[keys.length - 1];
        if (value == null) {
            section.map.remove(last);
        } else {
            section.map.put(last, value);
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        MemorySection holder = this;
        if (dot >= 0) {
            Object existing = get(path.substring(0, dot));
            if (existing instanceof MemorySection) {
                holder = (MemorySection) existing;
            } else {
                holder = (MemorySection) createSection(path.substring(0, dot));
            }
        }
        String key = path.substring(dot + 1);
        MemorySection section = new MemorySection(holder, key);
        holder.map.put(key, section);
        return section;
    }

    /** Creates a section at the path filled from the map; nested maps become nested sections. */
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        MemorySection section = (MemorySection) createSection(path);
        section.fill(values);
        return section;
    }

    /** Puts every entry of the map into this section; nested maps become sections. */
    protected void fill(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                createSection(key, (Map<?, ?>) entry.getValue());
            } else {
                set(key, entry.getValue());
            }
        }
    }

    /** This section as plain nested maps (for saving). */
    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            result.put(entry.getKey(), value instanceof MemorySection ? ((MemorySection) value).toMap() : value);
        }
        return result;
    }

    @Override
    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(path);
        if (list != null) {
            for (Object element : list) {
                if (element instanceof String || element instanceof Number || element instanceof Boolean
                        || element instanceof Character) {
                    result.add(String.valueOf(element));
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "']";
    }
}

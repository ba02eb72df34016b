/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values under dotted paths, in nested maps; a missing path falls back to the defaults. */
public abstract class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public void setDefaults(FileConfiguration defaults) { this.defaults = defaults; }

    /**
     * An empty path looks up the key "" here, where Bukkit returns the section itself.
     */
    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> map)) { node = null; break; }
            node = map.get(key);
        }
        if (node == null && defaults != null) return defaults.get(path);
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof Map ? def : v.toString();
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0L; }

    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0.0; }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Adds every element through String.valueOf, with nulls becoming "null", while Bukkit
        // keeps only strings and primitive wrappers.
        if (get(path) instanceof List<?> values) for (Object v : values) list.add(String.valueOf(v));
        return list;
    }

    public abstract String saveToString();

    /**
     * Declares no InvalidConfigurationException, which Bukkit's version throws for malformed
     * contents.
     */
    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }

    public void load(File file) throws IOException { loadFromString(Files.readString(file.toPath())); }
}

/* Stand-in for the Bukkit API, not the real server: only what the plug-in calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    @Override
    public String saveToString() { return yaml().dump(root); }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object loaded = yaml().load(contents);
        // A top level that is not a map, such as a bare scalar, gives an empty configuration in
        // this stub, where Bukkit throws InvalidConfigurationException.
        root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
    }

    /** An absent or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(InputStream in) {
        YamlConfiguration config = new YamlConfiguration();
        try (in) {
            config.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("Cannot load configuration: " + e);
        }
        return config;
    }
}

// Stand-in for the Paper API, which is not served by the registries reached here.
// Loaded and saved with SnakeYAML, in block style; keys come back as strings.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        Object yaml = null;
        try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            yaml = new Yaml().load(reader);
        } catch (IOException ignored) {
        }
        // Malformed YAML throws here instead of being logged, unlike Bukkit, and an unreadable
        // file silently gives an empty configuration.
        return new YamlConfiguration(yaml instanceof Map ? (Map<String, Object>) withStringKeys(yaml) : new LinkedHashMap<>());
    }

    private static Object withStringKeys(Object value) {
        if (!(value instanceof Map<?, ?> yaml)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        yaml.forEach((key, child) -> map.put(String.valueOf(key), withStringKeys(child)));
        return map;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(map), StandardCharsets.UTF_8);
    }
}

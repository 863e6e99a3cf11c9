/*
 * Loading turns snakeyaml maps into nested sections, and saving walks the sections back into maps.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a YAML configuration, read and written with snakeyaml; item stacks are kept as maps marked "==". */
public class YamlConfiguration extends FileConfiguration {

    /** The configuration in the file, or an empty one when the file is missing. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.loadFromString(Files.readString(file.toPath()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /**
     * A root that is not a map loads nothing in this stub, while Bukkit throws
     * InvalidConfigurationException.
     */
    public void loadFromString(String contents) {
        Object root = new Yaml().load(contents);
        if (root instanceof Map) ((Map<?, ?>) root).forEach((key, value) -> values.put(String.valueOf(key), fromYaml(value)));
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toYaml(this));
    }

    private static Object fromYaml(Object value) {
        if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) value;
            return ItemStack.deserialize(map);
        }
        if (value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection();
            ((Map<?, ?>) value).forEach((key, inner) -> section.set(String.valueOf(key), fromYaml(inner)));
            return section;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(inner -> list.add(fromYaml(inner)));
            return list;
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (value instanceof ConfigurationSection) {
            Map<String, Object> map = new LinkedHashMap<>();
            ConfigurationSection section = (ConfigurationSection) value;
            section.getKeys(false).forEach(key -> map.put(key, toYaml(section.get(key))));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(inner -> list.add(toYaml(inner)));
            return list;
        }
        return value;
    }
}

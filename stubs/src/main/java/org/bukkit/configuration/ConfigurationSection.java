/*
 * Keeps the values in one insertion-ordered map per section; a dotted path walks down the nested
 * sections one key at a time.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for a section of a configuration: values by dotted path, nested sections for the dots. */
public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return values.get(path);
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    /** Sets the value at the path, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        String key = path.substring(0, dot);
        if (!(values.get(key) instanceof ConfigurationSection)) values.put(key, new ConfigurationSection());
        ((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
    }

    /** The keys of this section; deep adds the dotted paths of the sections within. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        values.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection) {
                ((ConfigurationSection) value).getKeys(true).forEach(inner -> keys.add(key + "." + inner));
            }
        });
        return keys;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? null : value.toString();
    }

    /**
     * A number written as a string gives 0 in this stub, unlike Bukkit, which parses it.
     */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (getList(path) != null) getList(path).forEach(value -> list.add(String.valueOf(value)));
        return list;
    }

    /**
     * A non-number entry throws ClassCastException in this stub, while Bukkit parses strings and
     * skips entries it can't convert.
     */
    public List<Double> getDoubleList(String path) {
        List<Double> list = new ArrayList<>();
        if (getList(path) != null) getList(path).forEach(value -> list.add(((Number) value).doubleValue()));
        return list;
    }
}

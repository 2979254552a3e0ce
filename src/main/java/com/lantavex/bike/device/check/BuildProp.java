/*
 * Loads the system partition's build.prop file into a Properties table when an instance is built,
 * then answers lookups against that table. Each getInstance call opens and parses the file again,
 * because nothing is cached. Every query method passes straight through to the loaded table, so
 * keys, values, defaults and the returned collections all behave as java.util.Properties does.
 */
package com.lantavex.bike.device.check;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProp {

    private final Properties properties;

    /**
     * Throws IOException if the file cannot be opened or read. Try-with-resources closes the
     * stream on success and on failure.
     */
    private BuildProp() throws IOException {
        properties = new Properties();
        try (FileInputStream in = new FileInputStream(
                new File(
                        Environment.getRootDirectory(),
                        "build.prop"
                ))) {
            properties.load(in);
        }
    }

    public boolean hasKey(Object key) {
        return properties.containsKey(key);
    }

    public boolean hasValue(Object value) {
        return properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entries() {
        return properties.entrySet();
    }

    public String getProperty(String key) {
        return properties.getProperty(key);
    }

    /**
     * Returns defValue when the key is absent. With a null default, as MiuiChecker passes, a
     * missing key gives null.
     */
    public String getPropertyOrDefault(String key, String defValue) {
        return properties.getProperty(key, defValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> keySet() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> values() {
        return properties.values();
    }

    /**
     * Builds a new instance on every call, so every call reads build.prop from disk again.
     */
    public static BuildProp getInstance() throws IOException {
        return new BuildProp();
    }

}

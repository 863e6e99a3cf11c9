package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in for a configuration kept in a file. */
public abstract class FileConfiguration extends ConfigurationSection {
    public abstract String saveToString();

    /** Writes the configuration to the file, making its folders. */
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), saveToString());
    }
}

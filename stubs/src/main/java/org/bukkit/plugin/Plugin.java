package org.bukkit.plugin;

import java.io.File;

/** Stand-in for a loaded plug-in. */
public interface Plugin {
    String getName();

    File getDataFolder();
}

package org.bukkit;

import java.util.UUID;

/** Stand-in for Bukkit's OfflinePlayer: a player known by name and id. */
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}

package org.bukkit.entity;

/** Stand-in for Bukkit's entity types: those that the stand-in world spawns. */
public enum EntityType {
    VILLAGER, LIGHTNING
}

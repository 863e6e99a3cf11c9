package org.bukkit;

/** Stand-in for Bukkit's sounds: those that the plug-in's config.yml names. */
public enum Sound {
    BLOCK_CHEST_OPEN, UI_BUTTON_CLICK, ENTITY_PLAYER_LEVELUP
}

package org.bukkit;

/** Stand-in for Bukkit's materials: those that the plug-in's config.yml, code and tests name. */
public enum Material {
    AIR, DIRT, COBBLESTONE, WHEAT, CARROT, POTATO, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, GOLD_NUGGET,
    GRAY_STAINED_GLASS_PANE, WRITABLE_BOOK, LIME_DYE, NAME_TAG
}

package org.bukkit.event.inventory;

/** Stand-in for Bukkit's click types: the mouse buttons. */
public enum ClickType {
    /**
     * Bukkit has more, such as SHIFT_LEFT and MIDDLE.
     */
    LEFT, RIGHT
}

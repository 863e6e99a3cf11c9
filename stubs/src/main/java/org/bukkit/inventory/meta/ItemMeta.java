package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Stand-in for an item's meta: its display name and lore (an empty lore is none). */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lines) {
        lore = lines == null || lines.isEmpty() ? null : new ArrayList<>(lines);
    }

    @Override
    public boolean equals(Object other) {
        // Only name and lore are compared here; Bukkit's meta equality also covers enchantments
        // and its other fields.
        return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName)
                && Objects.equals(lore, ((ItemMeta) other).lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        return copy;
    }
}

package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for a player's inventory: 36 slots, the first one held in the main hand. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }

    /**
     * Always slot 0; Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInMainHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }
}

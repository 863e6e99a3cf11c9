package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** Stand-in for an open inventory view: the opened inventory on top, the player's below; raw slots count from the top. */
public class InventoryView {
    private final Inventory top;
    private final PlayerInventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, PlayerInventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public PlayerInventory getBottomInventory() {
        return bottom;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return top.getTitle();
    }

    public ItemStack getItem(int rawSlot) {
        // Unlike Bukkit's view, a negative raw slot gets no null here and is looked up in the top
        // inventory.
        return rawSlot < top.getSize() ? top.getItem(rawSlot) : bottom.getItem(rawSlot - top.getSize());
    }

    public void setItem(int rawSlot, ItemStack item) {
        if (rawSlot < top.getSize()) top.setItem(rawSlot, item);
        else bottom.setItem(rawSlot - top.getSize(), item);
    }

    public void close() {
        player.closeInventory();
    }
}

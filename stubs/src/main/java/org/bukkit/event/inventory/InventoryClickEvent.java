package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a click on a raw slot of an open view; cancelled, nothing moves. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final ClickType click;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.click = click;
    }

    public InventoryView getView() {
        return view;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public HumanEntity getWhoClicked() {
        return view.getPlayer();
    }

    /**
     * Bukkit gives null for a click outside the window; here a negative raw slot goes on to the
     * view unchecked.
     */
    public ItemStack getCurrentItem() {
        return view.getItem(rawSlot);
    }
}

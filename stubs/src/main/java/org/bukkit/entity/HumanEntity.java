package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for a human entity: its name, its own inventory and the inventory view it has open. */
public class HumanEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView view;

    public HumanEntity(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open view, or null when none is open. */
    public InventoryView getOpenInventory() {
        return view;
    }

    /** Opens a view with the inventory on top and this player's inventory below, closing the one open before. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        // No InventoryOpenEvent fires here; Bukkit's can be cancelled, giving null.
        view = new InventoryView(top, inventory, this);
        return view;
    }

    /** Leaves the open view, which fires InventoryCloseEvent. */
    public void closeInventory() {
        InventoryView closed = view;
        view = null;
        if (closed != null) Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
    }
}

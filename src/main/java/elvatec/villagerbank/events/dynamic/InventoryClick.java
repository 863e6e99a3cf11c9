/*
 * Routes one player's inventory clicks to a bank while its menu is open. Every click by that
 * player, in any view, goes to the bank handler for the menu kind fixed at construction. Closing
 * any inventory unregisters the listener, so each opening of a menu needs its own instance.
 */
package elvatec.villagerbank.events.dynamic;

import elvatec.villagerbank.bank.VillagerBank;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Hands one player's clicks to the bank or its editor while that menu is open, and ends when the
 * player closes it.
 */
public class InventoryClick implements Listener {

    public enum Menu { BANK, EDITOR }

    private final Player player;
    private final VillagerBank villagerBank;
    private final Menu menu;

    public InventoryClick(Player player, VillagerBank villagerBank, Menu menu) {
        this.player = player;
        this.villagerBank = villagerBank;
        this.menu = menu;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Every registered listener sees every player's clicks, so each instance keeps only its
        // own player's.
        if (!event.getWhoClicked().equals(player)) return;

        if (menu == Menu.BANK) {
            villagerBank.bankInteract(event);
        } else {
            villagerBank.customInteract(event);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        // The closed inventory is not checked, so closing any view by this player ends the
        // routing.
        if (event.getPlayer().equals(player)) HandlerList.unregisterAll(this);
    }
}

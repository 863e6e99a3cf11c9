/*
 * Builds the 54-slot sell inventory for one bank, whose top 45 slots stay empty for deposits. The
 * title comes from the bank's own config with & color codes, or from a plugin default when that
 * key is unset.
 */
package elvatec.villagerbank.bank;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.utilities.Color;
import elvatec.villagerbank.utilities.Methods;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class BankMenu {
    public static Inventory create(VBPlugin plugin, VillagerBank villagerBank, boolean isAdmin) {
        String title = villagerBank.config.getString("title");
        title = title == null ? new Color.Builder(plugin).path("bank.default_title").build() : ChatColor.translateAlternateColorCodes('&', title);
        Inventory inventory = Bukkit.createInventory(null, 54, title);

        ItemStack[] items = new ItemStack[54];
        ItemStack filler = Methods.stackFromConfig(plugin, "bank.items.filler");
        ItemStack edit = Methods.stackFromConfig(plugin, "bank.items.edit_custom");

        // Slots 45 to 53 form the bottom row: slot 49 holds the bank's check button, slot 53 the
        // edit button for admins, and the rest get filler.
        for (int i = 45; i < 54; i++) {
            items[i] = i == 49 ? villagerBank.check : filler;

            if (i == 53 && isAdmin) {
                items[i] = edit;
            }
        }

        inventory.setContents(items);

        return inventory;
    }
}

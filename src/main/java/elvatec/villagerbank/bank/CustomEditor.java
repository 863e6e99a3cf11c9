/*
 * Builds the admin editor inventory that lists each custom sell item of a bank, with its per-item
 * price in the lore, and puts a save button in the last slot. Items fill slots from 0 in the
 * key-set order of the bank's map, which is the order the click handler uses to map a slot back to
 * an item.
 */
package elvatec.villagerbank.bank;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.utilities.Color;
import elvatec.villagerbank.utilities.Methods;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public abstract class CustomEditor {
    public static Inventory create(VBPlugin plugin, VillagerBank villagerBank) {
        Inventory inventory = Bukkit.createInventory(null,54, new Color.Builder(plugin).path("custom_editor.title").build());
        ItemStack[] items = new ItemStack[54];
        List<ItemStack> customItems = new ArrayList<>(villagerBank.customItems.keySet());

        for (int i = 0; i < customItems.size(); i++) {
            // Only the copy gets the lore, so the map key stays unchanged; the price is looked up
            // before the lore is set, while the copy still equals its key.
            ItemStack item = new ItemStack(customItems.get(i));
            ItemMeta meta = item.getItemMeta();
            meta.setLore(new Color.Builder(plugin)
                    .path("custom_editor.items_lore")
                    .replace("%price%", String.valueOf(villagerBank.customItems.get(item)))
                    .buildLore());

            item.setItemMeta(meta);
            items[i] = item;
        }

        items[53] = Methods.stackFromConfig(plugin, "custom_editor.save");

        inventory.setContents(items);
        return inventory;
    }
}

/*
 * Holds one player's bank: a 54-slot sell inventory whose top 45 slots take deposits, an admin
 * editor of custom items, and the prices used to value them, all loaded from a per-bank YAML file.
 * A click on slot 49 first values the deposit and shows confirm; then a left click sells, paying
 * through Vault and returning unpriced items, while a right click goes back to depositing.
 * checkedWorth is the shared state: it locks the deposit slots and decides which button sits in
 * slot 49. Custom items are priced per single item and take precedence over material prices, and
 * editor changes are written back to the file at once.
 */
package elvatec.villagerbank.bank;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.events.dynamic.InventoryClick;
import elvatec.villagerbank.events.dynamic.SetPrice;
import elvatec.villagerbank.utilities.Color;
import elvatec.villagerbank.utilities.Methods;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class VillagerBank {
    private final VBPlugin plugin;

    /**
     * Button shown in slot 49 before the worth is checked; BankMenu reads it when building the
     * menu.
     */
    protected final ItemStack check;
    /**
     * Button shown in slot 49 after a check; its lore is rewritten with the current total on every
     * check.
     */
    private final ItemStack confirm;

    private final Inventory sellMenu;
    private final Inventory editorMenu;

    /**
     * True between a check and a sell or right click; while true, every click in the bank's own
     * slots is cancelled.
     */
    private boolean checkedWorth;
    /**
     * Price of a single item of each material, from this bank's file or, when it has none, from
     * the plugin-wide prices.
     */
    private HashMap<Material, Double> materialsWorth = new HashMap<>();

    protected final FileConfiguration config;
    private final File file;

    /**
     * Custom item template mapped to its price per single item; matching uses isSimilar, so the
     * deposited amount doesn't matter.
     */
    protected HashMap<ItemStack, Double> customItems = new HashMap<>();

    /**
     *
     * @param plugin - Instance of main class
     * @param uuid - Playerbank uuid (name of the yaml file)
     * @param isAdmin - Boolean for whether player is admin
     */
    public VillagerBank(VBPlugin plugin, String uuid, boolean isAdmin) {
        this.plugin = plugin;
        // The file sits in the VillagerBank plugin's data folder under Banks/ and is named after
        // the given id; loadConfiguration yields an empty config when the file doesn't exist yet.
        file = new File(Objects.requireNonNull(Bukkit.getServer().getPluginManager().getPlugin("VillagerBank")).getDataFolder() + "/Banks/", uuid + ".yml");
        config = YamlConfiguration.loadConfiguration(file);

        check = Methods.stackFromConfig(plugin, "bank.items.check_worth");
        confirm = Methods.stackFromConfig(plugin, "bank.items.confirm");

        // check and confirm must be set before this call, because BankMenu places check in slot
        // 49.
        sellMenu = BankMenu.create(plugin, this, isAdmin);

        checkedWorth = false;

        setUpWorth();

        // Built after setUpWorth so that the editor lists the custom items just loaded.
        editorMenu = CustomEditor.create(plugin, this);
    }

    /**
     * Set up worth for configured materials and custom items
     */
    private void setUpWorth() {
        ConfigurationSection section = config.getConfigurationSection("material_worth");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                // Keys must be exact Material enum names; Material.valueOf throws for any other
                // key.
                Material material = Material.valueOf(key);
                Double worth = config.getDouble("material_worth." + key);
                materialsWorth.put(material, worth);
            }
        } else {
            // Without a material_worth section, the plugin-wide prices apply to this bank.
            materialsWorth = plugin.getMaterialsWorth();
        }

        // custom_prices and custom_items are parallel lists written by saveCustomItems, and entry
        // i of each forms one pair; when neither key exists, the price list is empty and nothing
        // is loaded.
        List<Double> prices = config.getDoubleList("custom_prices");
        List<ItemStack> items = (List<ItemStack>) config.getList("custom_items");

        for (int i = 0; i < prices.size(); i++) {
            customItems.put(items.get(i), prices.get(i));
        }
    }

    /**
     * Called when interacting with bank in regular mode (using VB)
     * @param event - InventoryCLickEvent instance, from dynamic InventoryClick event
     */
    public void bankInteract(InventoryClickEvent event) {
        // Raw slots 0 to 53 are the bank inventory; higher raw slots belong to the player's own
        // inventory and pass through untouched.
        if (event.getRawSlot() < 54) {
            Player player = (Player) event.getWhoClicked();

            // The bottom row is always locked, but deposit slots lock only while a checked worth
            // is shown, so the valued contents can't change before selling.
            event.setCancelled(checkedWorth || event.getRawSlot() > 44);

            if (event.getRawSlot() > 44) {
                switch (event.getRawSlot()) {
                    case 49:    // Check worth button
                        Methods.playSound(plugin, player, "check_worth");

                        // The first click values the deposit and shows confirm; once checked, a
                        // left click sells and closes the view, a right click returns to the check
                        // button, and other click types do nothing.
                        if (!checkedWorth) {
                            toggleCheck();

                        } else {

                            if (event.getClick() == ClickType.LEFT && checkedWorth) {
                                sellItems(player);
                                event.getView().close();
                                break;
                            }

                            if (event.getClick() == ClickType.RIGHT && checkedWorth) {
                                toggleCheck();
                            }
                        }
                        break;
                    case 53:
                        // The permission gates the editor even when slot 53 holds filler.
                        if (player.hasPermission("villagerbank.admin")) {
                            event.getView().close();
                            openEditor(player);
                        }
                        break;
                }

            }
        }
    }

    /**
     * Called when intaracting with bank editor (using custom editor)
     * @param event - InventoryClickEvent instance, from dynamic InventoryClick event
     */
    public void customInteract(InventoryClickEvent event) {
        // Every click in the editor is cancelled, so stacks are never moved by hand.
        event.setCancelled(true);
        int slot = event.getRawSlot();
        ItemStack clickedItem = event.getCurrentItem();
        Player player = (Player) event.getWhoClicked();

        // Handled before the null check, so slot 53 always reopens the bank.
        if (slot == 53) {   // "Save and quit" button
            event.getView().close();
            openBank(player);
            return;
        }
        if (clickedItem == null) {
            return;
        }

        if (slot < 53) {    // Clicked an item in menu --> remove & save yaml
            // Editor slots follow the key-set order of customItems, so the slot index picks the
            // matching template; for example, slot 2 removes the third key. The menu is then
            // rebuilt in place, which shifts the remaining items left.
            ItemStack custom = new ArrayList<>(customItems.keySet()).get(slot);
            customItems.remove(custom);
            editorMenu.setContents(CustomEditor.create(plugin, this).getContents());
            saveCustomItems();
        } else {            // Clicked an item in player inventory --> dynamic set price event
            player.sendMessage(new Color.Builder(plugin).path("messages.set_price").addPrefix().build());
            Bukkit.getServer().getPluginManager().registerEvents(new SetPrice(plugin, player, clickedItem, this), plugin);
            event.getView().close();
        }
    }

    /**
     * Sell all items in bank for the player. Deposits the total worth straight into the player's account.
     * @param player - Player instance of the player
     */
    private void sellItems(Player player) {
        // The payout is summed before anything is cleared; the loop below only builds the chat
        // message.
        double sum = getWorth();

        Economy economy = plugin.getEconomy();
        economy.depositPlayer(player, sum);

        StringBuilder items = new StringBuilder();

        String pattern = plugin.getConfig().getString("messages.items_pattern");
        // message_item_count caps how many stacks get their own entry; once the counter reaches
        // zero, further priced stacks only add their amount to extraCount. For example, a cap of 2
        // with stacks of 5, 3 and 7 lists the first two and reports 7 as extra.
        int messageCount = plugin.getConfig().getInt("message_item_count");

        int extraCount = 0;

        // Build a message for the items that were sold
        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = sellMenu.getContents()[i];
            if (itemStack != null) {

                //Check for custom item
                boolean isCustom = false;
                double itemWorth = 0;

                // A custom price wins over the material price, as it does in getWorth.
                for (ItemStack custom : customItems.keySet()) {
                    if (custom.isSimilar(itemStack)) {
                        isCustom = true;
                        itemWorth = customItems.get(custom) * itemStack.getAmount();
                    }
                }

                if (materialsWorth.containsKey(itemStack.getType()) || isCustom) {

                    if (messageCount == 0) {
                        extraCount += itemStack.getAmount();
                    } else {
                        // The listed name is the material name in title case, so DIAMOND_SWORD
                        // becomes Diamond Sword, even for custom items.
                        String itemName = WordUtils.capitalizeFully(itemStack.getType().name().replace("_", " "));

                        if (!isCustom) {
                            itemWorth = materialsWorth.get(itemStack.getType()) * itemStack.getAmount();
                        }

                        items.append(new Color.Builder(plugin).setText(pattern)
                                .replace("%amount%", String.valueOf(itemStack.getAmount()))
                                .replace("%type%", itemName)
                                .replaceWithCurrency("%worth%", String.valueOf(itemWorth))
                                .build());

                        // A space separates entries, and none follows the last allowed one.
                        if (messageCount != 1) {
                            items.append(" ");
                        }

                        messageCount--;
                    }
                }
            }
        }

        //Log to file
        Date date = new Date();
        plugin.log.add(date.toString() + " | " + player.getName() + " sold: ");
        // Covers slots 0 to 44: the contents length of 54 minus the bottom row of 9.
        for (int i = 0; i < sellMenu.getContents().length-9; i++) {
            ItemStack itemStack = sellMenu.getItem(i);
            if (itemStack != null && materialsWorth.containsKey(itemStack.getType()))
                plugin.log.add(" - " + itemStack.getAmount() + " " + itemStack.getType());
        }
        plugin.log.add("Total: " + sum);
        plugin.log.add(" ");

        // When no entry was listed, the nothing placeholder fills %items%.
        if (items.toString().equals("")) {
            items = new StringBuilder(plugin.getConfig().getString("messages.nothing_placeholder"));
        }

        String sellMessage = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.sell_items")
                .replace("%items%", items.toString())
                .replace("%amount%", String.valueOf(extraCount)));

        player.sendMessage(new Color.Builder(plugin).path("prefix").build() + " " + sellMessage);
        player.sendMessage(new Color.Builder(plugin).path("messages.sell_total")
                .replaceWithCurrency("%total%", String.valueOf(sum))
                .addPrefix()
                .build());

        Methods.playSound(plugin, player, "sell_items");

        // Runs after the message, since the message needs the slots still filled; returnItems
        // hands back unpriced stacks and empties the deposit slots, then toggleCheck puts the
        // check button back.
        returnItems(player);
        toggleCheck();
    }

    /**
     * Return items that have no set worth to the player's inventory, dropping at the player's feet
     * what does not fit, and empty the deposit slots
     * @param player - Player instance of the player
     */
    private void returnItems(Player player) {

        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = sellMenu.getItem(i);
            if (itemStack != null) {
                boolean isCustom = false;

                for (ItemStack custom : customItems.keySet()) {
                    if (custom.isSimilar(itemStack)) {
                        isCustom = true;
                    }
                }

                // Priced and custom stacks were paid for, so they are just cleared; addItem
                // returns what didn't fit, and that is dropped at the player's location.
                if (!materialsWorth.containsKey(itemStack.getType()) && ! isCustom) {
                    player.getInventory().addItem(itemStack).values().forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
                }
                sellMenu.setItem(i, null);
            }
        }
    }

    /**
     * Get total worth of all items in bank
     * @return - Double of the total worth
     */
    private Double getWorth() {
        double sum = 0;
        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = sellMenu.getItem(i);
            if (itemStack != null) {
                boolean isCustom = false;
                // Each matching template adds its price, and the material price is used only when
                // none matched; for example, 10 items at a custom price of 2.5 add 25.0.
                for (ItemStack custom : customItems.keySet()) {
                    if (custom.isSimilar(itemStack)) {
                        isCustom = true;
                        sum += customItems.get(custom) * itemStack.getAmount();
                    }
                }

                if (materialsWorth.containsKey(itemStack.getType()) && !isCustom)
                    sum += materialsWorth.get(itemStack.getType()) * itemStack.getAmount();
            }
        }
        return sum;
    }

    /**
     * Toggle worth check
     */
    private void toggleCheck() {
        // Before confirm is shown, its lore is refreshed with the current total, so the button
        // states what a sell would pay.
        if (checkedWorth) {
            sellMenu.setItem(49, check);
        } else {
            reloadMeta();
            sellMenu.setItem(49, confirm);
        }
        checkedWorth = !checkedWorth;
    }

    // Getters
    public boolean isCheckedWorth() {
        return checkedWorth;
    }

    // Setters
    /**
     * Add an item to be a custom item in bank
     * @param itemStack - ItemStack for the item
     * @param price - Double for the price of a single item
     */
    public void addCustomItem(ItemStack itemStack, double price) {
        // Storing an amount-1 clone leaves the caller's stack alone and gives an existing equal
        // template the new price instead of adding a second entry.
        ItemStack addStack = itemStack.clone();
        addStack.setAmount(1);
        customItems.put(addStack, price);
        editorMenu.setContents(CustomEditor.create(plugin, this).getContents());
        saveCustomItems();
    }

    // Openers
    public void openBank(Player player) {
        player.openInventory(sellMenu);
        Methods.playSound(plugin, player, "open_bank");
        Bukkit.getPluginManager().registerEvents(new InventoryClick(player, this, InventoryClick.Menu.BANK), plugin);

    }
    public void openEditor(Player player) {
        player.openInventory(editorMenu);
        Bukkit.getPluginManager().registerEvents(new InventoryClick(player, this, InventoryClick.Menu.EDITOR), plugin);
    }

    private void saveCustomItems() {
        List<ItemStack> items = new ArrayList<>();
        List<Double> prices = new ArrayList<>();

        // Items and prices are written as two parallel lists in one key-set pass, the layout
        // setUpWorth reads back.
        for (ItemStack custom : customItems.keySet()) {
            items.add(custom);
            prices.add(customItems.get(custom));
        }
        config.set("custom_items", items);
        config.set("custom_prices", prices);

        try {
            // A failed save only prints the stack trace, and the in-memory map keeps the change.
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload meta in confirm item, used to update worth shown in lore
     */
    private void reloadMeta() {
        // getItemMeta returns a copy, so the new lore counts only once it is set back on confirm;
        // toggleCheck places confirm in slot 49 after this call, so the slot shows the fresh lore.
        ItemMeta confirmMeta = confirm.getItemMeta();
        String worth = String.valueOf(getWorth());

        confirmMeta.setLore(new Color.Builder(plugin).path("bank.items.confirm.lore").replaceWithCurrency("%worth%", worth).buildLore());

        confirm.setItemMeta(confirmMeta);
    }
}

/*
 * Runs one player's session with a bank villager. It loads that villager's YAML file and builds a
 * 54-slot inventory: the top 45 slots take items, and the bottom row holds filler panes with a
 * button in slot 49. Prices come from the bank's material_worth table. switchCheckedWorth swaps
 * the button between the check item and a confirm item showing the current total. sellItems pays
 * through the Vault economy, messages the player, appends to the shared VBPlugin.log list and
 * gives unpriced stacks back.
 */
package elvatec.villagerbank;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VillagerBank {

    private FileConfiguration mainConfig;
    private VBPlugin vbPlugin;

    private ItemStack check;
    private ItemStack confirm;

    private Inventory inventory;

    private Boolean checkedWorth;

    private HashMap<Material, Double> materialsWorth = new HashMap<>();

    private File file;
    private FileConfiguration config;
    private Player player;

    public VillagerBank(VBPlugin vbPlugin, String entityUUID, Player player) {
        this.vbPlugin = vbPlugin;
        this.mainConfig = vbPlugin.getConfig();

        this.file = new File(Objects.requireNonNull(Bukkit.getServer().getPluginManager().getPlugin("VillagerBank")).getDataFolder() + "/Banks/", entityUUID + ".yml");
        this.config = YamlConfiguration.loadConfiguration(this.file);

        this.player = player;

        // Material.valueOf throws IllegalArgumentException unless the configured name is an exact
        // enum constant. The check and confirm stacks are built once and reused for the whole
        // session.
        this.check = new ItemStack(Material.valueOf(mainConfig.getString("bank.items.check_worth.material")));
        ItemMeta checkMeta = check.getItemMeta();
        checkMeta.setDisplayName(vbPlugin.color("bank.items.check_worth.name"));

        ArrayList<String> checkLore = new ArrayList<>();
        for (String string : mainConfig.getStringList("bank.items.check_worth.lore")) {
            checkLore.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        checkMeta.setLore(checkLore);
        check.setItemMeta(checkMeta);

        this.confirm = new ItemStack(Material.valueOf(mainConfig.getString("bank.items.confirm.material")));
        ItemMeta confirmMeta = confirm.getItemMeta();
        confirmMeta.setDisplayName(vbPlugin.color("bank.items.confirm.name"));
        confirm.setItemMeta(confirmMeta);

        this.inventory = createInventory();

        // Starts false to match the check item that createInventory places in slot 49.
        this.checkedWorth = false;

        setUpWorth();
    }

    private void setUpWorth() {
        // Each key must be an exact Material name or valueOf throws. When the section is absent,
        // the bank uses the plugin's global price table instead.
        ConfigurationSection section = config.getConfigurationSection("material_worth");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                Material material = Material.valueOf(key);
                Double worth = config.getDouble("material_worth." + key);

                materialsWorth.put(material, worth);
            }
        } else {
            materialsWorth = vbPlugin.getMaterialsWorth();
        }
    }

    private Inventory createInventory() {
        // Create inventory
        String title = config.getString("title");
        // Translates & color codes in the stored title; a missing title falls back to the colored
        // default from the main config.
        title = title == null ? vbPlugin.color("bank.default_title") : ChatColor.translateAlternateColorCodes('&', title);

        Inventory inventory = Bukkit.createInventory(null, 54, title);
        ItemStack[] items = new ItemStack[54];

        ItemStack pane = new ItemStack(Material.valueOf(mainConfig.getString("bank.items.filler.material")), 1);
        ItemMeta paneMeta = pane.getItemMeta();
        paneMeta.setDisplayName(vbPlugin.color("bank.items.filler.name"));

        ArrayList<String> fillerLore = new ArrayList<>();
        for (String string : mainConfig.getStringList("bank.items.filler.lore")) {
            fillerLore.add(ChatColor.translateAlternateColorCodes('&', string));
        }

        paneMeta.setLore(fillerLore);
        pane.setItemMeta(paneMeta);

        // Set items
        for (int i = 45; i < 54; i++) {
            // Slots 45 to 53 form the bottom row. Slot 49 is its middle (45 + 4) and gets the
            // check button, and the other eight get the filler pane.
            items[i] = (i == 49) ? check : pane;
        }

        inventory.setContents(items);

        return inventory;
    }

    public void sellItems() {
        // The deposit happens before any message is built and uses the same slots 0 to 44 that the
        // loops below read.
        double sum = getWorth();
        String currency = mainConfig.getString("currency");

        Economy economy = vbPlugin.getEconomy();
        economy.depositPlayer(player, sum);
        
        StringBuilder items = new StringBuilder();
        String pattern = mainConfig.getString("messages.items_pattern");

        // message_item_count caps how many priced stacks are listed by name. Once the counter runs
        // down to zero, the amounts of the remaining priced stacks are added to extraCount. With a
        // cap of 2 and stacks of 5, 3 and 7, the first two are listed and extraCount is 7. A
        // negative cap never reaches zero, so every stack is listed.
        int messageCount = mainConfig.getInt("message_item_count");
        int extraCount = 0;

        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = inventory.getContents()[i];

            if (itemStack == null || !materialsWorth.containsKey(itemStack.getType())) continue;

            if (messageCount == 0) {
                extraCount += itemStack.getAmount();
                continue;
            }

            String itemName = WordUtils.capitalizeFully(itemStack.getType().name().replace("_", " "));

            // Price times stack size, e.g. 2.5 × 4 = 10.0, printed with the currency string
            // appended directly.
            double itemWorth = materialsWorth.get(itemStack.getType()) * itemStack.getAmount();

            items.append(ChatColor.translateAlternateColorCodes('&', pattern
                    .replace("%amount%", String.valueOf(itemStack.getAmount()))
                    .replace("%type%", itemName)
                    .replace("%worth%", itemWorth + currency)));
            // The separator is left off after the last listed stack.
            if (messageCount != 1) items.append(" ");
            messageCount--;
        }

        Date date = new Date();
        VBPlugin.log.add(date.toString() + " | " + player.getName() + " sold: ");

        for (int i = 0; i < inventory.getContents().length - 9; i++) {
            ItemStack itemStack = inventory.getItem(i);
            if (itemStack != null && materialsWorth.containsKey(itemStack.getType())) {
                VBPlugin.log.add(" - " + itemStack.getAmount() + " " + itemStack.getType());
            }
        }
        VBPlugin.log.add("Total: " + sum);
        VBPlugin.log.add(" ");

        // If nothing was sold
        if (items.toString().equals("")) items = new StringBuilder(mainConfig.getString("messages.nothing_placeholder"));

        // When no stack was listed, %items% gets the nothing_placeholder text instead. This
        // includes a cap of 0, where every sold stack went into extraCount.
        String sellMessage = ChatColor.translateAlternateColorCodes('&', mainConfig.getString("messages.sell_items")
                .replace("%items%", items.toString()).replace("%amount%", String.valueOf(extraCount)));

        player.sendMessage(vbPlugin.getPrefix() + sellMessage);
        player.sendMessage(vbPlugin.getPrefix() + vbPlugin.colorReplace("messages.sell_total", "%total%", sum + currency));
            
        player.playSound(
                player.getLocation(),
                Sound.valueOf(mainConfig.getString("sounds.sell_items")),
                1f,
                1f);

        // Passing true returns only stacks without a price, so the stacks just paid for are not
        // given back.
        returnItems(true);
    }

    /**
     * When true, stacks that have a price are kept back as sold. When false, every stack goes back
     * to the player. What does not fit in the player's inventory drops at their feet.
     */
    public void returnItems(Boolean ignoreSoldItems) {
        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = inventory.getItem(i);
            if (itemStack == null || (materialsWorth.containsKey(itemStack.getType()) && ignoreSoldItems)) continue;
            // addItem returns the stacks that did not fit, and each one is dropped at the player's
            // location.
            player.getInventory().addItem(itemStack).values().forEach(left -> player.getWorld().dropItem(player.getLocation(), left));
        }
    }

    private Double getWorth() {
        double sum = 0;

        for (int i = 0; i < 45; i++) {
            ItemStack itemStack = inventory.getItem(i);

            if (itemStack == null || !materialsWorth.containsKey(itemStack.getType())) continue;

            // Sums price times amount over priced stacks in slots 0 to 44. For 10 of a 1.5 item
            // and 4 of a 2.0 item, the result is 23.0.
            sum += materialsWorth.get(itemStack.getType()) * itemStack.getAmount();
        }
        return sum;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Boolean hasCheckedWorth() {
        return checkedWorth;
    }

    public void switchCheckedWorth() {
        // Before confirm is shown, its lore is rebuilt so the total matches the current contents.
        // Switching back only puts the check item in slot 49 again.
        if (checkedWorth) {
            inventory.setItem(49, check);
        } else {
            buildConfirmMeta();
            inventory.setItem(49, confirm);
        }
        checkedWorth = !checkedWorth;
    }
    
    private void buildConfirmMeta() {
        
        ItemMeta confirmMeta = confirm.getItemMeta();
        // Each configured lore line has %worth% replaced by the total and currency, e.g. 12.5
        // followed by the currency text.
        String worth = String.valueOf(getWorth());
        String currency = mainConfig.getString("currency");

        ArrayList<String> confirmLore = new ArrayList<>();
        for (String string : mainConfig.getStringList("bank.items.confirm.lore")) {
            confirmLore.add(ChatColor.translateAlternateColorCodes('&', string.replace("%worth%", worth + currency)));
        }
        
        confirmMeta.setLore(confirmLore);
        confirm.setItemMeta(confirmMeta);
    }

}

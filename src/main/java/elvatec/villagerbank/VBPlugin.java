package elvatec.villagerbank;

import elvatec.villagerbank.commands.Sell;
import elvatec.villagerbank.commands.VBCompleter;
import elvatec.villagerbank.commands.VBExecutor;
import elvatec.villagerbank.events.Events;
import elvatec.villagerbank.utilities.Color;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts (plugin.yml names it). It holds the prices from config.yml, the
 * economy found through Vault, the bank ids and the lines of the sales log.
 */
public class VBPlugin extends JavaPlugin {

    /** Lines of the sales made since the log was last saved. */
    public static List<String> log = new ArrayList<>();

    /**
     * Filled only by setUpConfigValues and cleared there first, so a reload drops prices that are
     * no longer in config.yml.
     */
    private final HashMap<Material, Double> materialsWorth = new HashMap<>();
    private final Config villagerConfig = new Config(this);
    private Economy economy;

    @Override
    public void onEnable() {
        // Writes config.yml only when it is absent, and must run before setUpConfigValues so a
        // first start reads the default prices.
        saveDefaultConfig();
        setUpConfigValues();

        RegisteredServiceProvider<Economy> provider = getServer().getServicesManager().getRegistration(Economy.class);
        // When no provider is registered, economy stays null and getEconomy returns null.
        if (provider == null) {
            getLogger().severe("No economy plug-in found through Vault: sales cannot be paid.");
        } else {
            economy = provider.getProvider();
        }

        // Bank ids are loaded before the commands and listeners that look them up are registered.
        villagerConfig.loadVillagers();

        getCommand("vb").setExecutor(new VBExecutor(this));
        getCommand("vb").setTabCompleter(new VBCompleter(this));
        getCommand("sell").setExecutor(new Sell(this));
        getServer().getPluginManager().registerEvents(new Events(this), this);
    }

    @Override
    public void onDisable() {
        saveLog();
    }

    /** Reads the plugin-wide prices from material_worth in config.yml. */
    public void setUpConfigValues() {
        materialsWorth.clear();
        ConfigurationSection section = getConfig().getConfigurationSection("material_worth");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                // A key that is not an exact Material name makes valueOf throw
                // IllegalArgumentException, which ends the loop.
                materialsWorth.put(Material.valueOf(key), getConfig().getDouble("material_worth." + key));
            }
        }
    }

    public HashMap<Material, Double> getMaterialsWorth() {
        return materialsWorth;
    }

    public Economy getEconomy() {
        return economy;
    }

    /** The bank ids: the names of the files in Banks/ without .yml, "default" among them. */
    public ArrayList<String> getUUIDs() {
        return villagerConfig.getVillagerUUIDs();
    }

    public Config getVillagerConfig() {
        return villagerConfig;
    }

    /** Appends the log lines to sales.log in the data folder and empties the list. */
    public void saveLog() {
        try {
            getDataFolder().mkdirs();
            // CREATE with APPEND adds to an existing file. The list is cleared only after a
            // successful write, so after a failed write the lines stay for the next save.
            Files.write(new File(getDataFolder(), "sales.log").toPath(), log, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            log.clear();
        } catch (IOException e) {
            getLogger().warning("Could not save the sales log: " + e.getMessage());
        }
    }

    public void reload() {
        // The file is read again before the prices are taken from it; the other order would keep
        // the old prices.
        reloadConfig();
        setUpConfigValues();
        saveLog();
    }

    public String color(String path) {
        return new Color.Builder(this).path(path).build();
    }

    public String colorReplace(String path, String from, String to) {
        return new Color.Builder(this).path(path).replace(from, to).build();
    }

    public String getPrefix() {
        // Empty text with the prefix gives the prefix followed by a space.
        return new Color.Builder(this).setText("").addPrefix().build();
    }
}

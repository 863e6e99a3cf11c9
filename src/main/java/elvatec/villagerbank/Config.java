/*
 * Tracks which entities are bank villagers and which players have a pending action, and creates
 * each bank's YAML file. newBankConfig writes a new bank file that starts with the plugin's title
 * and price table, then registers the villager. At load time, loadVillagers rebuilds the registry
 * from the file names in the Banks folder and from the entities loaded in every world. The getters
 * return the live lists and map, so callers share the same state that the add and remove methods
 * change.
 */
package elvatec.villagerbank;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Config {

    VBPlugin plugin;

    public Config(VBPlugin plugin) {
        this.plugin = plugin;
    }

    private ArrayList<Entity> villagerEntities = new ArrayList<>();
    private ArrayList<String> villagerUUIDs = new ArrayList<>();

    /**
     * These are ArrayLists, so adding a player twice keeps two entries, and each remove call takes
     * out only the first one.
     */
    private ArrayList<Player> removeVillagerList = new ArrayList<>();
    private ArrayList<Player> getIDList = new ArrayList<>();
    private ArrayList<Player> moveVillager = new ArrayList<>();

    /**
     * Maps a player to the entity they picked; putting again for the same player replaces the
     * earlier entity.
     */
    private HashMap<Player, Entity> moveTo = new HashMap<>();

    public void newBankConfig(String entityUUID, Entity villager) {
        File file = getVillagerFile(entityUUID);
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        Bukkit.getLogger().info(entityUUID);

        config.set("UUID", entityUUID);
        config.set("title", plugin.getConfig().getString("bank.default_title"));

        // Copies the plugin-wide price table entry by entry into material_worth, so this bank
        // keeps its own prices for VillagerBank to read later.
        for (Material material: plugin.getMaterialsWorth().keySet()) {
            config.set("material_worth." + material.name(), plugin.getMaterialsWorth().get(material));
        }

        saveBank(config, entityUUID);
        addVillagerEntity(villager);
        villagerUUIDs.add(entityUUID);
    }

    public void saveBank(FileConfiguration config, String entityUUID) {
        File file = getVillagerFile(entityUUID);
        try {
            config.save(file);
        } catch (IOException ignored) {
        }
    }

    public File getVillagerFile(String entityUUID) {
        // requireNonNull throws NullPointerException if no plugin named VillagerBank is
        // registered. VillagerBank builds the same Banks/<uuid>.yml path itself, so the two must
        // change together.
        return new File(Objects.requireNonNull(Bukkit.getServer().getPluginManager().getPlugin("VillagerBank")).getDataFolder() + "/Banks/", entityUUID + ".yml");
    }

    public ArrayList<Entity> getVillagerEntities() {
        return villagerEntities;
    }

    public ArrayList<String> getVillagerUUIDs() {
        return villagerUUIDs;
    }

    public ArrayList<Player> getRemoveVillagerList() {
        return removeVillagerList;
    }

    public ArrayList<Player> getGetIDList() {
        return getIDList;
    }

    public HashMap<Player, Entity> getMoveTo() {
        return moveTo;
    }

    public ArrayList<Player> getMoveVillager() {
        return moveVillager;
    }

    public void loadVillagers() {
        File banksFolder = new File(Bukkit.getServer().getPluginManager().getPlugin("VillagerBank").getDataFolder() + "/Banks/");
        if (banksFolder.exists() && banksFolder.isDirectory()) {
            for (File file : banksFolder.listFiles()) {
                // Drops the last four characters, the .yml extension, so a file named abc.yml
                // yields the id abc.
                villagerUUIDs.add(file.getName().substring(0, file.getName().length() - 4));
            }
        }

        // Only entities loaded when this runs can be matched, and skipping those already in
        // villagerEntities keeps a second call from registering the same entity twice.
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity: world.getEntities()) {

                if (villagerEntities.contains(entity)) continue;

                if (villagerUUIDs.contains(entity.getUniqueId().toString())) {
                    addVillagerEntity(entity);
                }
            }
        }
    }
    
    public void addVillagerEntity(Entity villager) {
        villagerEntities.add(villager);
    }

    public void addRemoveVillager(Player player) {
        removeVillagerList.add(player);
    }

    public void removeRemoveVillager(Player player) {
        removeVillagerList.remove(player);
    }

    public void addGetID(Player player) {
        getIDList.add(player);
    }

    public void removeGetID(Player player) {
        getIDList.remove(player);
    }

    public void addMoveVillager(Player player) {
        moveVillager.add(player);
    }

    public void removeMoveVillager(Player player) {
        moveVillager.remove(player);
    }

    public void addMoveTo(Player player, Entity entity) {
        moveTo.put(player, entity);
    }

    public void removeMoveTo(Player player) {
        moveTo.remove(player);
    }
}

package elvatec.villagerbank.utilities;

import elvatec.villagerbank.Config;
import elvatec.villagerbank.VBPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static helpers shared by commands and listeners.
 */
public class Methods {

    /** An item of path.material, named path.name, with the lore path.lore. */
    public static ItemStack stackFromConfig(VBPlugin plugin, String path) {
        // The material must be an exact Material name, or valueOf throws.
        ItemStack stack = new ItemStack(Material.valueOf(plugin.getConfig().getString(path + ".material")));
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(new Color.Builder(plugin).path(path + ".name").build());
        meta.setLore(new Color.Builder(plugin).path(path + ".lore").buildLore());
        stack.setItemMeta(meta);
        return stack;
    }

    /** Plays the sound named at sounds.key to the player. */
    public static void playSound(VBPlugin plugin, Player player, String key) {
        // Volume and pitch are both 1.
        player.playSound(player.getLocation(), Sound.valueOf(plugin.getConfig().getString("sounds." + key)), 1f, 1f);
    }

    /** Spawns a fixed, silent, invulnerable bank villager at the location and makes its bank file. */
    public static Villager spawnBank(VBPlugin plugin, Location location) {
        Villager villager = (Villager) location.getWorld().spawnEntity(location, EntityType.VILLAGER);
        // Without AI the villager stays in place; with collisions off, players cannot push it.
        villager.setAI(false);
        villager.setInvulnerable(true);
        villager.setCollidable(false);
        villager.setSilent(true);
        // The configured name must be an exact Profession name, or valueOf throws.
        villager.setProfession(Villager.Profession.valueOf(plugin.getConfig().getString("villager.default_proficiency")));
        villager.setCustomName(new Color.Builder(plugin).path("villager.default_name").build());
        // The bank file is written last, after the entity has its name and profession.
        newBankConfig(plugin, villager);
        return villager;
    }

    /** Writes Banks/<uuid>.yml, or Banks/default.yml for a null entity, when it does not exist yet. */
    public static void newBankConfig(VBPlugin plugin, Entity entity) {
        // A null entity stands for the shared bank that /sell opens.
        String id = entity == null ? "default" : entity.getUniqueId().toString();
        Config config = plugin.getVillagerConfig();
        // An existing file is never overwritten, so its prices and title survive a second call.
        if (!config.getVillagerFile(id).exists()) {
            config.newBankConfig(id, entity);
        }
    }
}

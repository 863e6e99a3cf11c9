package elvatec.villagerbank.events;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.bank.VillagerBank;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class Events implements Listener {

    private final VBPlugin plugin;

    public Events(VBPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * MONITOR runs after all other priorities, and ignoreCancelled skips clicks that another
     * handler already cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void playerInteract(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();

        Entity entity = event.getRightClicked();

        //Check if entity is a villager from bank
        if (plugin.getUUIDs().contains(entity.getUniqueId().toString())) {

            //Cancel event to prevent trading etc.
            event.setCancelled(true);

            Villager villager = (Villager) entity;

            // A name tag takes precedence over sneaking. Both need the edit permission, and
            // otherwise the bank opens.
            if (player.getInventory().getItemInMainHand().getType() == Material.NAME_TAG && player.hasPermission("villagerbank.edit")) {
                String name = player.getInventory().getItemInMainHand().getItemMeta().getDisplayName();
                // A name tag that was never renamed leaves the villager's name as it is.
                if (player.getInventory().getItemInMainHand().getItemMeta().hasDisplayName()) villager.setCustomName(name);
                return;

            } else if (player.isSneaking() && player.hasPermission("villagerbank.edit")) {

                List<Villager.Profession> professions = Arrays.asList(Villager.Profession.values());
                int professionIndex = professions.indexOf(villager.getProfession());

                // This moves to the next profession and wraps from the last to the first. A
                // profession not found in the list gives index -1 and moves to the first one.
                professionIndex = professionIndex + 1 == professions.size() ? 0 : professionIndex + 1;

                villager.setProfession(professions.get(professionIndex));
                return;
            }

            //Get VillagerBank instance for this villager
            VillagerBank villagerBank = new VillagerBank(plugin, entity.getUniqueId().toString(), player.hasPermission("villagerbank.admin"));

            //Open the banks inventory using methods from VillagerBank.java
            villagerBank.openBank(player);

        }
    }

    //Villager from bank shouldn't take damage from anything
    @EventHandler(ignoreCancelled = true)
    public void onEntityDamage(EntityDamageEvent event) {
        if (plugin.getUUIDs().contains(event.getEntity().getUniqueId().toString())) {
            event.setCancelled(true);
        }
    }

    /**
     * This is not ignoreCancelled, so it still runs after onEntityDamage has cancelled the same
     * hit. That lets the sneak toggle work.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDamageEntity(EntityDamageByEntityEvent event) {

        // Prevent player from attacking bank villagers
        if (plugin.getUUIDs().contains(event.getEntity().getUniqueId().toString())) {
            event.setCancelled(true);

            if (event.getDamager() instanceof Player) {
                Player player = (Player) event.getDamager();

                // Toggle name visibility on/off
                if (player.hasPermission("villagerbank.edit") && player.isSneaking()) {
                    boolean isShowingName = event.getEntity().isCustomNameVisible();
                    event.getEntity().setCustomNameVisible(!isShowingName);
                }
            }
        }
    }

    // Make bank villagers look at nearby players
    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // This runs on every player move and loops over all bank ids. "default" is skipped because
        // UUID.fromString cannot parse it.
        for (String uuid : plugin.getUUIDs()) {
            if (!uuid.equalsIgnoreCase("default")) {
                Entity entity = Bukkit.getEntity(UUID.fromString(uuid));

                // getEntity returns null when the villager is not loaded.
                if (entity != null && entity.getNearbyEntities(5, 5, 5).contains(player)) {
                    // Teleporting with a direction from the villager to the player turns it to
                    // face the player.
                    entity.teleport(entity.getLocation().setDirection(player.getLocation().subtract(entity.getLocation()).toVector()));
                }
            }
        }
    }

    //Bank villagers can't be struck by lightning
    @EventHandler
    public void onLightningStrike(EntitySpawnEvent event) {

        Entity spawnedEntity = event.getEntity();

        //Check if an entity close to villager from bank spawned cancel if lightning
        if (spawnedEntity instanceof LightningStrike) {

            //Check if nearby entity is bank villager
            for (Entity entity : spawnedEntity.getNearbyEntities(3, 3, 3)) {
                if (plugin.getUUIDs().contains(entity.getUniqueId().toString())) {
                    event.setCancelled(true);
                }
            }
        }
    }
}

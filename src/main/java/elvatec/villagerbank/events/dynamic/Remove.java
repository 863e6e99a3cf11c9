package elvatec.villagerbank.events.dynamic;

import elvatec.villagerbank.VBPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

/** Removes the bank villager that one player right-clicks next, with its bank file and id. */
public class Remove implements Listener {

    private final VBPlugin plugin;
    private final Player player;

    public Remove(VBPlugin plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        String id = event.getRightClicked().getUniqueId().toString();
        // Only this player's click on a known bank id is handled; anything else leaves the
        // listener waiting.
        if (!event.getPlayer().equals(player) || !plugin.getUUIDs().contains(id)) return;

        // Cancelled, so the bank does not open.
        event.setCancelled(true);
        // Unregistered before the removal, so only one bank is removed per command.
        HandlerList.unregisterAll(this);

        // The entity, then its bank file, then its id are removed, in that order.
        event.getRightClicked().remove();
        plugin.getVillagerConfig().getVillagerFile(id).delete();
        plugin.getUUIDs().remove(id);
    }
}

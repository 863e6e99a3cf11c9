/*
 * Waits for one player to right-click a bank villager, then cancels that click, unregisters itself
 * and sends that player the villager's id in the configured message. Clicks by anyone else, or on
 * an entity whose UUID is not among the bank ids, pass untouched.
 */
package elvatec.villagerbank.events.dynamic;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.utilities.Color;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

/** Sends one player the id of the bank villager they right-click next. */
public class GetID implements Listener {

    private final VBPlugin plugin;
    private final Player player;

    public GetID(VBPlugin plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        String id = event.getRightClicked().getUniqueId().toString();
        if (!event.getPlayer().equals(player) || !plugin.getUUIDs().contains(id)) return;

        event.setCancelled(true);
        // Without this the listener would stay registered and keep cancelling that player's later
        // clicks on banks.
        HandlerList.unregisterAll(this);

        player.sendMessage(new Color.Builder(plugin).path("messages.villager_id").replace("%id%", id).addPrefix().build());
    }
}

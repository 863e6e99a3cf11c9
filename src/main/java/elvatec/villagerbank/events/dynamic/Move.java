package elvatec.villagerbank.events.dynamic;

import elvatec.villagerbank.VBPlugin;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Picks the bank villager that one player right-clicks next, then moves it to stand on the block
 * that player right-clicks after that.
 */
public class Move implements Listener {

    private final VBPlugin plugin;
    private final Player player;
    /**
     * Null until a bank villager is picked; once set, further entity clicks are ignored.
     */
    private Entity villager;

    public Move(VBPlugin plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
    }

    @EventHandler
    public void onInteract(PlayerInteractEntityEvent event) {
        String id = event.getRightClicked().getUniqueId().toString();
        if (villager != null || !event.getPlayer().equals(player) || !plugin.getUUIDs().contains(id)) return;

        event.setCancelled(true);
        villager = event.getRightClicked();
    }

    @EventHandler
    public void onBlockClick(PlayerInteractEvent event) {
        // Block clicks before a villager is picked, and any action other than a right click on a
        // block, are ignored.
        if (villager == null || !event.getPlayer().equals(player) || event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        event.setCancelled(true);
        // Ends after one move. For example, block (10, 70, -3) puts the villager at (10.5, 71,
        // -2.5).
        HandlerList.unregisterAll(this);

        // The middle of the block's top face.
        villager.teleport(event.getClickedBlock().getLocation().add(0.5, 1, 0.5));
    }
}

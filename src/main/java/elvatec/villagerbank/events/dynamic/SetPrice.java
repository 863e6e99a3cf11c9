package elvatec.villagerbank.events.dynamic;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.bank.VillagerBank;
import elvatec.villagerbank.utilities.Color;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Takes one player's next chat message as the price of one item, adds the item to the bank's
 * custom items and opens the editor again.
 */
public class SetPrice implements Listener {

    private final VBPlugin plugin;
    private final Player player;
    private final ItemStack item;
    private final VillagerBank villagerBank;

    public SetPrice(VBPlugin plugin, Player player, ItemStack item, VillagerBank villagerBank) {
        this.plugin = plugin;
        this.player = player;
        this.item = item;
        this.villagerBank = villagerBank;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        // Chat from other players passes through untouched.
        if (!event.getPlayer().equals(player)) return;

        // The price is nobody else's to see.
        event.setCancelled(true);

        double price;
        try {
            // parseDouble trims surrounding spaces. Text that is not a number, such as "a lot",
            // repeats the prompt and keeps the listener for the next message.
            price = Double.parseDouble(event.getMessage());
        } catch (NumberFormatException e) {
            player.sendMessage(new Color.Builder(plugin).path("messages.set_price").addPrefix().build());
            return;
        }

        // Unregistered only once a price has parsed, so one valid price ends the wait.
        HandlerList.unregisterAll(this);
        // addCustomItem runs on the chat thread; only opening the editor is handed to the main
        // thread.
        villagerBank.addCustomItem(item, price);
        // Chat is asynchronous on a server, so the editor opens on the main thread.
        Bukkit.getScheduler().runTask(plugin, () -> villagerBank.openEditor(player));
    }
}

package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Example that plays the server's part for one plug-in jar: it starts the stand-in server in the
 * current folder, registers the stand-in economy, loads and enables the jar, then runs each line
 * of standard input as what a player or the console does, printing what the players are sent.
 * At the end of the input the server stops.
 */
public class ExampleServer {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        StandInEconomy economy = new StandInEconomy();
        server.getServicesManager().register(Economy.class, economy);
        server.loadPlugin(new File(args[0]));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                run(server, economy, line.trim().split(" ", 3));
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            printSent(server.getConsoleSender().getName(), server.getConsoleSender().getMessages(), new ArrayList<>());
            server.getOnlinePlayers().forEach(player -> printSent(player.getName(), player.getMessages(), player.getSounds()));
        }
        server.stop();
    }

    private static void run(Server server, Economy economy, String[] words) {
        if (words[0].equals("join")) {
            server.join(words[1]).setOp(words.length > 2 && words[2].equals("op"));
            return;
        }
        String rest = words.length > 2 ? words[2] : "";
        if (words.length > 1 && words[1].startsWith("/")) {
            CommandSender sender = words[0].equals("console") ? server.getConsoleSender() : server.getPlayer(words[0]);
            server.dispatchCommand(sender, (words[1] + " " + rest).substring(1).trim());
            return;
        }
        Player player = server.getPlayer(words[0]);
        switch (player == null || words.length < 2 ? "" : words[1]) {
            case "give":
                String[] item = rest.split(" ");
                player.getInventory().addItem(new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1])));
                break;
            case "rightclick":
                Bukkit.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, Bukkit.getEntity(UUID.fromString(rest))));
                break;
            case "click":
                player.click(Integer.parseInt(rest.split(" ")[0]), rest.endsWith("right") ? ClickType.RIGHT : ClickType.LEFT);
                break;
            case "chat":
                player.chat(rest);
                break;
            case "look":
                InventoryView view = player.getOpenInventory();
                if (view != null) print(ChatColor.stripColor(view.getTitle()), view.getTopInventory());
                print("inventory", player.getInventory());
                break;
            case "balance":
                System.out.println(player.getName() + " balance " + economy.getBalance(player));
                break;
            default:
                System.out.println("not understood: " + String.join(" ", words));
        }
    }

    private static void print(String title, Inventory inventory) {
        System.out.println("[" + title + "]");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            List<String> lore = item.getItemMeta().getLore();
            System.out.println("  " + slot + ": " + item.getAmount() + " " + item.getType() + " '"
                    + ChatColor.stripColor(item.getItemMeta().getDisplayName()) + "'"
                    + (lore == null ? "" : " " + ChatColor.stripColor(String.join(" | ", lore))));
        }
    }

    private static void printSent(String name, List<String> messages, List<?> sounds) {
        messages.forEach(message -> System.out.println(name + " < " + ChatColor.stripColor(message)));
        sounds.forEach(sound -> System.out.println(name + " ~ " + sound));
        messages.clear();
        sounds.clear();
    }
}

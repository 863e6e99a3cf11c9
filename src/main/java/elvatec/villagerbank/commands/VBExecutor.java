/*
 * Dispatches the vb subcommands. reload and open run for any sender, and their permission checks
 * apply only to players, so the console skips them. Every other subcommand needs a player. create
 * spawns a bank and reports its entity UUID. remove, move and getid only send a prompt and
 * register a listener built for that player. search lists registered banks in a box around the
 * player. Returning false makes Bukkit show the usage text.
 */
package elvatec.villagerbank.commands;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.bank.VillagerBank;
import elvatec.villagerbank.events.dynamic.GetID;
import elvatec.villagerbank.events.dynamic.Move;
import elvatec.villagerbank.events.dynamic.Remove;
import elvatec.villagerbank.utilities.Color;
import elvatec.villagerbank.utilities.Methods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class VBExecutor implements CommandExecutor {

    private final VBPlugin plugin;

    public VBExecutor(VBPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The & codes become colors only when the help branch prints these lines through ChatColor.
     */
    private final List<String> help = Arrays.asList(
            "&bVillager Bank's commands:",
            "- Create Villager Bank: &6/vb create",
            "- Remove Villager Bank: &6/vb remove",
            "- Move Villager Bank: &6/vb move",
            "- Get Villager Bank ID: &6/vb getid",
            "- Search nearby: &6/vb search <range>",
            "- Open bank: &6/vb open <player> <bankID>",
            "- Open default bank: &6/sell",
            "- Reload plugin: &6/vb reload");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // A bare /vb with no subcommand returns false and shows the usage text.
        if (args.length == 0) return false;

        // reload and open are matched before the Player check so that console senders can use
        // them.
        if (args[0].equalsIgnoreCase("reload")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;

                //Check permissions
                if (!player.hasPermission("villagerbank.reload")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }

                //Reload plugin
                player.sendMessage(new Color.Builder(plugin).path("messages.plugin_reload").addPrefix().build());
            }
            // A player sees the message before plugin.reload() runs; a console sender gets only
            // the reload.
            plugin.reload();
            return true;
        } else if (args[0].equalsIgnoreCase("open")) {
            // Both a player name and a bank ID are required, so "/vb open Steve default" has
            // length 3.
            if (args.length != 3) return false;

            if (sender instanceof Player) {
                Player player = (Player) sender;

                //Check permissions
                if (!player.hasPermission("villagerbank.force_open")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }
            }

            // Only online players are found, so an unknown or offline name gives null and then the
            // usage text.
            Player target = Bukkit.getPlayer(args[1]);

            if (target == null) return false;

            // Admin mode follows the target's permission, not the sender's. args[2] is used as
            // typed, so "default" opens the same bank as /sell.
            VillagerBank villagerBank = new VillagerBank(plugin, args[2], target.hasPermission("villagerbank.admin"));
            villagerBank.openBank(target);

            return true;
        }

        if (sender instanceof Player) {

            Player player = (Player) sender;

            // Only create is matched with equals, so "/vb Create" falls through to the
            // unknown-command reply.
            if (args[0].equals("create")) {

                //Check permissions
                if (!player.hasPermission("villagerbank.create")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }

                Entity villager = Methods.spawnBank(plugin, player.getLocation());

                player.sendMessage(new Color.Builder(plugin).path("messages.villager_bank_created").addPrefix().build());
                // The reported ID is the spawned entity's UUID, the same string form that search
                // and the tab completer compare against plugin.getUUIDs().
                player.sendMessage(new Color.Builder(plugin).path("messages.villager_id").replace("%id%", villager.getUniqueId().toString()).addPrefix().build());

                return true;

                // /vb remove
            } else if (args[0].equalsIgnoreCase("remove")) {

                //Check permissions
                if (!player.hasPermission("villagerbank.remove")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }

                player.sendMessage(new Color.Builder(plugin).path("messages.remove_villager").addPrefix().build());
                // Only the prompt is sent here; the next step is left to the Remove listener built
                // for this player.
                Bukkit.getPluginManager().registerEvents(new Remove(plugin, player), plugin);
                return true;

                // /vb move
            } else if (args[0].equalsIgnoreCase("move")) {

                //Check permissions
                if (!player.hasPermission("villagerbank.move")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }

                player.sendMessage(new Color.Builder(plugin).path("messages.move_villager").addPrefix().build());
                // As with remove, the Move listener registered for this player carries out the
                // next step.
                Bukkit.getPluginManager().registerEvents(new Move(plugin, player), plugin);
                return true;

                // /vb getid
            } else if (args[0].equalsIgnoreCase("getid")) {

                //Check permissions
                if (!player.hasPermission("villagerbank.getid")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }

                player.sendMessage(new Color.Builder(plugin).path("messages.get_id").addPrefix().build());
                // The GetID listener registered for this player carries out the next step.
                Bukkit.getPluginManager().registerEvents(new GetID(plugin, player), plugin);
                return true;

                // /vb search
            } else if (args[0].equalsIgnoreCase("search")) {

                //Check permissions
                if (!player.hasPermission("villagerbank.search")) {
                    player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());
                    return true;
                }

                // Without exactly one radius argument the search uses 100 blocks. A radius that is
                // not a whole number gives false, which shows the usage text.
                int radius;
                try {
                    radius = args.length == 2 ? Integer.parseInt(args[1]) : 100;
                } catch (NumberFormatException e) {
                    return false;
                }

                // Only the upper bound is enforced: 10000 passes, while 10001 is refused with this
                // fixed, non-configurable message.
                if (radius > 10000) {
                    player.sendMessage(ChatColor.RED + "Radius can't be more than 10 000 blocks!");
                    return true;
                }

                int result = 0;

                List<String> bankInfo = new ArrayList<>();

                // getNearbyEntities takes half-sizes, so radius 100 searches a 200-block box
                // centred on the player, not a sphere, and leaves out the player.
                for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {

                    // Only entities whose UUID string is in plugin.getUUIDs() count as banks.
                    if (plugin.getUUIDs().contains(entity.getUniqueId().toString())) {
                        Location location = entity.getLocation();
                        // Info lines are collected first so that the count message can be sent
                        // ahead of them.
                        bankInfo.add(
                                new Color.Builder(plugin).path("messages.search_result_info")
                                    .replace("%name%", entity.getCustomName())
                                    .replace("%location%", location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ())
                                    .build());
                        result++;
                    }
                }

                // With no matches, an amount of 0 is still sent and no info lines follow.
                player.sendMessage(new Color.Builder(plugin).path("messages.search_result_amount").replace("%amount%", String.valueOf(result)).addPrefix().build());
                bankInfo.forEach(player::sendMessage);

                return true;

                // /vb help
            } else if (args[0].equalsIgnoreCase("help")) {

                for (String line : help) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
                }
                return true;

            } else {
                // Any other subcommand gets this reply and true, so the usage text is not shown.
                player.sendMessage(ChatColor.RED + "Unknown command: Use /vb help");
                return true;
            }
        }
        // Console senders reach this for every subcommand except reload and open.
        return false;
    }
}

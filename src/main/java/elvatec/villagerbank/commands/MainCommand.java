/*
 * Handles the plugin's one-argument command by branching on the subcommand. "create" spawns a
 * villager at the player's location with AI, collision and sound off and damage disabled, then has
 * Config build a bank entry keyed by the villager's UUID. "reload" rereads the plugin's settings.
 * "remove", "move" and "getid" only send a message and pass the player to the matching Config
 * method. Every branch except reload needs a Player sender, and each checks a permission node
 * named after its subcommand.
 */
package elvatec.villagerbank.commands;

import elvatec.villagerbank.Config;
import elvatec.villagerbank.VBPlugin;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;

public class MainCommand implements CommandExecutor {

    VBPlugin vbPlugin;
    Config config;

    public MainCommand(VBPlugin vbPlugin, Config config) {
        this.vbPlugin = vbPlugin;
        this.config = config;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other count, such as "create extra", returns false so Bukkit shows the command's
        // usage text.
        if (args.length != 1) {
            return false;
        }

        // "create" must match case exactly, while remove, move and getid ignore case; a console
        // sender skips every player-only branch and ends at the final false.
        if (args[0].equals("create") && sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("villagerbank.create")) {
                player.sendMessage(vbPlugin.color("messages.no_permission"));
                return true;
            }
            //Creates new Bank
            World world = player.getWorld();

            //Spawns Villager
            Villager villager = (Villager) world.spawnEntity(player.getLocation(), EntityType.VILLAGER);
            villager.setAI(false);
            villager.setInvulnerable(true);
            villager.setCollidable(false);
            villager.setSilent(true);
            // The configured text must match a Profession name, or valueOf throws after the
            // villager has already been spawned.
            villager.setProfession(Villager.Profession.valueOf(vbPlugin.getConfig().getString("villager.default_proficiency")));
            villager.setCustomName(vbPlugin.color("villager.default_name"));

            //Creates custom config
            String uuid = villager.getUniqueId().toString();
            config.newBankConfig(uuid, villager);

            player.sendMessage(vbPlugin.getPrefix() + vbPlugin.color("messages.villager_bank_created"));
            player.sendMessage(vbPlugin.getPrefix() + vbPlugin.colorReplace("messages.villager_id", "%id%", uuid));
            return true;

        } else if (args[0].equals("reload")) {
            // The console may reload with no permission check; only players are checked and sent
            // the notice.
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (!player.hasPermission("villagerbank.reload")) {
                    player.sendMessage(vbPlugin.color("messages.no_permission"));
                    return true;
                }
                player.sendMessage(vbPlugin.getPrefix() + vbPlugin.color("messages.plugin_reload"));
            }
            // The file is reloaded first so that setUpConfigValues reads the fresh values and not
            // the cached ones.
            vbPlugin.reloadConfig();
            vbPlugin.setUpConfigValues();
            vbPlugin.saveLog();
            return true;
        } else if (args[0].equalsIgnoreCase("remove") && sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("villagerbank.remove")) {
                player.sendMessage(vbPlugin.color("messages.no_permission"));
                return true;
            }
            player.sendMessage(vbPlugin.getPrefix() + vbPlugin.color("messages.remove_villager"));

            // The player is only registered here; the command makes no change to any villager.
            config.addRemoveVillager(player);
            return true;
        } else if (args[0].equalsIgnoreCase("move") && sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("villagerbank.move")) {
                player.sendMessage(vbPlugin.color("messages.no_permission"));
                return true;
            }

            player.sendMessage(vbPlugin.getPrefix() + vbPlugin.color("messages.move_villager"));
            config.addMoveVillager(player);
            return true;
        } else if (args[0].equalsIgnoreCase("getid") && sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("villagerbank.getid")) {
                player.sendMessage(vbPlugin.color("messages.no_permission"));
                return true;
            }

            player.sendMessage(vbPlugin.getPrefix() + vbPlugin.color("messages.get_id"));
            config.addGetID(player);
            return true;

        } else {
            return false;
        }
    }
}

/*
 * Handles the sell command for players. Unless the disable_sell config flag is set, a player with
 * the sell permission gets the bank keyed "default" opened, in admin mode when they also hold the
 * admin permission. A non-player sender gets false, which Bukkit answers with the command's usage
 * text.
 */
package elvatec.villagerbank.commands;

import elvatec.villagerbank.VBPlugin;
import elvatec.villagerbank.bank.VillagerBank;
import elvatec.villagerbank.utilities.Color;
import elvatec.villagerbank.utilities.Methods;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sell implements CommandExecutor {

    private final VBPlugin plugin;

    public Sell(VBPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (sender instanceof Player) {

            Player player = (Player) sender;

            // The disable_sell check comes before the permission check, so even permitted players
            // are refused while it is set. This message carries the prefix; the no-permission one
            // does not.
            if (plugin.getConfig().getBoolean("disable_sell")) {
                player.sendMessage(new Color.Builder(plugin).path("messages.sell_disabled").addPrefix().build());
                return true;
            }

            //Check if player has permission to use sell command
            if (player.hasPermission("villagerbank.sell_command")) {
                // Called on every use, with null as its second argument, before the "default"
                // VillagerBank is built.
                Methods.newBankConfig(plugin, null);

                //Open default bank, in admin mode if player has permission
                VillagerBank villagerBank = new VillagerBank(plugin, "default", player.hasPermission("villagerbank.admin"));
                villagerBank.openBank(player);

                return true;
            }

            //Send no permission message
            player.sendMessage(new Color.Builder(plugin).path("messages.no_permission").build());

            // Returns true after the refusal so that no usage text follows.
            return true;
        }
        return false;
    }
}

/*
 * Supplies tab completions for the vb command. The first argument completes by prefix from a fixed
 * list of subcommands. The second and third arguments get suggestions only after open: online
 * player names, then the stored bank IDs from plugin.getUUIDs(). Any other position yields an
 * empty list.
 */
package elvatec.villagerbank.commands;

import elvatec.villagerbank.VBPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class VBCompleter implements TabCompleter {

    private final VBPlugin plugin;

    public VBCompleter(VBPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * help is not in this list, so it is never suggested, even though the executor accepts it.
     */
    private final List<String> commands = Arrays.asList("create", "reload", "remove", "getid", "open", "search", "move");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> list = new ArrayList<>();

        switch (args.length) {
            case 0:
                list.addAll(commands);
                break;
            case 1:
                // The prefix match is case-sensitive: "Op" gives nothing, while the executor
                // matches open ignoring case.
                list.addAll(commands.stream().filter(s -> s.startsWith(args[0])).collect(Collectors.toList()));
                break;
            case 2:
                if (args[0].equalsIgnoreCase("open")) {
                    list.addAll(Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList()));
                }
                break;
            case 3:
                if (args[0].equalsIgnoreCase("open")) {
                    // All stored IDs are offered, without filtering by what is already typed in
                    // args[2].
                    list.addAll(plugin.getUUIDs());
                }
        }

        return list;
    }
}

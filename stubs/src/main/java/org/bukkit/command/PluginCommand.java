package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a command that a plug-in's plugin.yml declares, run by the executor and completer the plug-in sets. */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the executor; when it returns false, the sender gets the usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            // An empty usage is still sent here; Bukkit sends nothing then.
            sender.sendMessage(getUsage().replace("<command>", label));
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return completer == null ? new ArrayList<>() : completer.onTabComplete(sender, this, label, args);
    }
}

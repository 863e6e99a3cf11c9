package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for the server's scheduler: the stand-in has one thread, so a task runs at once. */
public class BukkitScheduler {
    public void runTask(Plugin plugin, Runnable task) {
        task.run();
    }
}

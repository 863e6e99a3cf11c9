package org.bukkit.event;

/** Stand-in for a Bukkit event; those that are Cancellable use the flag kept here. */
public abstract class Event {
    /**
     * Every event here carries this flag; in Bukkit only Cancellable events have one.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

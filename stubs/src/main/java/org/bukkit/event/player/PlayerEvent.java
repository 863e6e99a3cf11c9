package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for an event about what a player does. */
public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player who) {
        this.player = who;
    }

    public Player getPlayer() {
        return player;
    }
}

package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for a player's chat message; cancelled, nobody sees it. */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private final String message;

    public AsyncPlayerChatEvent(Player who, String message) {
        super(who);
        this.message = message;
    }

    /**
     * Bukkit also lets handlers change the message; this stub cannot.
     */
    public String getMessage() {
        return message;
    }
}

package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Stand-in for a player's right-click on an entity. */
public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private final Entity clicked;

    /**
     * Unlike Bukkit's event, no hand is kept.
     */
    public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
        super(who);
        this.clicked = clickedEntity;
    }

    public Entity getRightClicked() {
        return clicked;
    }
}

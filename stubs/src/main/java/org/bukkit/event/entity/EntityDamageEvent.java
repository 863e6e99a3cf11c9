package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** Stand-in for an entity about to take damage. */
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    public EntityDamageEvent(Entity damagee) {
        super(damagee);
    }
}

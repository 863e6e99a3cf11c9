package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/** Stand-in for an entity about to spawn; cancelled, it stays out of the world. */
public class EntitySpawnEvent extends EntityEvent implements Cancellable {
    public EntitySpawnEvent(Entity entity) {
        super(entity);
    }
}

package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a living Minecraft entity: whether it thinks (AI) and whether others push it. */
public class LivingEntity extends Entity {
    private boolean ai = true;
    private boolean collidable = true;

    public LivingEntity(Location location) {
        super(location);
    }

    public boolean hasAI() {
        return ai;
    }

    public void setAI(boolean flag) {
        ai = flag;
    }

    public boolean isCollidable() {
        return collidable;
    }

    public void setCollidable(boolean flag) {
        collidable = flag;
    }
}

/*
 * teleport and getLocation copy the location, so changing a returned location leaves the entity
 * where it is.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for a Minecraft entity: its id, where it stands, its custom name and its flags. */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private Location location;
    private String customName;
    private boolean customNameVisible;
    private boolean invulnerable;
    private boolean silent;

    public Entity(Location location) {
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location target) {
        location = target.clone();
        return true;
    }

    /** The other entities of this world within x, y and z blocks on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getWorld().getEntities()) {
            Location other = entity.location;
            if (entity != this && Math.abs(other.getX() - location.getX()) <= x
                    && Math.abs(other.getY() - location.getY()) <= y && Math.abs(other.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    public void remove() {
        getWorld().removeEntity(this);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean flag) {
        silent = flag;
    }
}

/*
 * Holds a position in a world; add and subtract change this location in place and return it.
 */
package org.bukkit;

import org.bukkit.util.Vector;

/** Stand-in for Bukkit's Location: a world, a position and the direction faced (yaw, pitch). */
public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    /**
     * This stub never checks the worlds, unlike Bukkit, which throws for locations in different
     * worlds.
     */
    public Location subtract(Location other) {
        return add(-other.x, -other.y, -other.z);
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    /** Faces the given direction: yaw 0 looks towards +z and grows clockwise, pitch is positive downwards. */
    public Location setDirection(Vector direction) {
        double horizontal = Math.hypot(direction.getX(), direction.getZ());
        yaw = (float) ((Math.toDegrees(Math.atan2(-direction.getX(), direction.getZ())) + 360) % 360);
        pitch = (float) Math.toDegrees(Math.atan2(-direction.getY(), horizontal));
        return this;
    }

    @Override
    public Location clone() {
        try {
            return (Location) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a lightning strike entity. */
public class LightningStrike extends Entity {
    public LightningStrike(Location location) {
        super(location);
    }
}

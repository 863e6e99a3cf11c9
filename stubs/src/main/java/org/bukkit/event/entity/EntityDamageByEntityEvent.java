package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for an entity about to take damage from another, such as a player's hit. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    /**
     * Bukkit's constructor also takes a damage cause and amount.
     */
    public EntityDamageByEntityEvent(Entity damager, Entity damagee) {
        super(damagee);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}

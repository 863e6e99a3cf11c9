package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Villager;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a Minecraft world: its name and the entities in it, players included. */
public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(new Location(this, x, y, z));
    }

    /** Spawns a villager or a lightning strike; it stays out of the world when its EntitySpawnEvent is cancelled. */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = type == EntityType.VILLAGER ? new Villager(location.clone()) : new LightningStrike(location.clone());
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) addEntity(entity);
        return entity;
    }

    /** Drops a copy of the stack on the ground at the location. */
    public Item dropItem(Location location, ItemStack item) {
        Item drop = new Item(location.clone(), item);
        addEntity(drop);
        return drop;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}

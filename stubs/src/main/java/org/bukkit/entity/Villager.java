package org.bukkit.entity;

import org.bukkit.Location;

/** Stand-in for a Minecraft villager: its profession. */
public class Villager extends LivingEntity {
    /** The villager professions of Minecraft 1.14 to 1.20, in their order. */
    public enum Profession {
        NONE, ARMORER, BUTCHER, CARTOGRAPHER, CLERIC, FARMER, FISHERMAN, FLETCHER, LEATHERWORKER, LIBRARIAN, MASON,
        NITWIT, SHEPHERD, TOOLSMITH, WEAPONSMITH
    }

    private Profession profession = Profession.NONE;

    public Villager(Location location) {
        super(location);
    }

    public Profession getProfession() {
        return profession;
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }
}

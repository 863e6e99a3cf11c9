package org.bukkit.command;

/** Stand-in for a Bukkit command: its name and its usage. */
public abstract class Command {
    private final String name;
    private final String usage;

    protected Command(String name, String usage) {
        this.name = name;
        // A null usage becomes "" here; Bukkit's default usage is "/" and the name.
        this.usage = usage == null ? "" : usage;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}

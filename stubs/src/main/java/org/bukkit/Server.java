/*
 * Runs plug-ins inside one process. The constructor makes "world" and registers itself with
 * Bukkit, and loadPlugin enables each plug-in from its plugin.yml. join, dispatchCommand and stop
 * then drive the plug-ins as players and the console would.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Minecraft server, which can't be had here: one world named "world", the players
 * who joined, the plug-ins it loaded from their jars, their commands, events, services and tasks.
 */
public class Server {
    private final File folder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(plugins);
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    /** Starts a server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        worlds.put("world", new World("world"));
        Bukkit.setServer(this);
    }

    /** Loads a plug-in jar (or classes folder) as a server does, through its plugin.yml, and enables it. */
    public JavaPlugin loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description = new YamlConfiguration();
        try (InputStream in = Objects.requireNonNull(loader.findResource("plugin.yml"), "no plugin.yml").openStream()) {
            description.loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        ConfigurationSection section = description.getConfigurationSection("commands");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                commands.put(name, new PluginCommand(name, description.getString("commands." + name + ".usage")));
            }
        }
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), this);
        plugins.put(name, plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Stops the server: every plug-in is disabled. */
    public void stop() {
        plugins.values().forEach(plugin -> ((JavaPlugin) plugin).onDisable());
    }

    /** A player joins, standing at 0 64 0 in "world". */
    public Player join(String name) {
        Player player = new Player(name, new Location(getWorld("world"), 0, 64, 0));
        players.put(name, player);
        getWorld("world").addEntity(player);
        return player;
    }

    /** Runs a command line (without its slash); a false from the executor sends the usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return Logger.getLogger("Server");
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public Entity getEntity(UUID uuid) {
        for (World world : worlds.values()) {
            for (Entity entity : world.getEntities()) {
                if (entity.getUniqueId().equals(uuid)) return entity;
            }
        }
        return null;
    }

    /**
     * This stub matches the name exactly, while Bukkit also matches it ignoring case and by name
     * prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }
}

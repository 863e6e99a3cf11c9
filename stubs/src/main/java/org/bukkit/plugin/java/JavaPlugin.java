package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in for the base class of a plug-in's main class: its name, data folder, config.yml and commands. */
public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private Server server;
    private FileConfiguration config;

    /** Called by the stand-in server once it has created the plug-in, before onEnable. */
    public final void init(String pluginName, File pluginDataFolder, Server pluginServer) {
        name = pluginName;
        dataFolder = pluginDataFolder;
        server = pluginServer;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        // A plain logger named for the plug-in; Bukkit's prefixes each message with the name.
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String commandName) {
        return server.getPluginCommand(commandName);
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /** Reads config.yml from the data folder again. */
    public void reloadConfig() {
        // Unlike Bukkit, the jar's config.yml gives no defaults here.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    /** Copies the jar's config.yml into the data folder when it is missing there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

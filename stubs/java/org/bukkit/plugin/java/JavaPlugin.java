// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private FileConfiguration config;
    private Map<String, PluginCommand> commands;

    public final void init(Server server, FileConfiguration config, Map<String, PluginCommand> commands) {
        this.server = server;
        this.config = config;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    /**
     * Returns what init supplied, with no lazy loading of config.yml as Bukkit does.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}

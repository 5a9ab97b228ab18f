// Bukkit server stand-in: runs typed lines "player: text".
package standin;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final PrintStream out;
    private final String pluginName;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    public StandInServer(PrintStream out) throws Exception {
        this.out = out;
        Yaml yaml = new Yaml();
        Map<String, Object> description = yaml.load(getClass().getResourceAsStream("/plugin.yml"));
        Map<String, Object> config = yaml.load(getClass().getResourceAsStream("/config.yml"));
        pluginName = (String) description.get("name");
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new FileConfiguration() {
            @Override
            public String getString(String path) {
                return (String) config.get(path);
            }
        }, commands);
        Bukkit.setServer(this);
        plugin.onEnable();
    }

    public void type(String line) throws Exception {
        String[] parts = line.split(": ", 2);
        Player player = players.computeIfAbsent(parts[0], StandInPlayer::new);
        if (parts[1].startsWith("/")) {
            String[] words = parts[1].substring(1).split(" ");
            // A command missing from plugin.yml gives null here and throws, where Bukkit answers
            // with an unknown-command message.
            commands.get(words[0]).execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        // The chat line itself is never broadcast and cancellation is ignored, so only listener
        // output appears.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, parts[1]);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    @Override
    public Plugin getPlugin(String name) {
        return name.equals(pluginName) ? plugin : null;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Runs the task at once on the calling thread, where Bukkit runs it later on a worker
        // thread, so all output exists when type returns.
        task.run();
        return new BukkitTask() { };
    }

    private class StandInPlayer implements Player {

        private final String name;

        StandInPlayer(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(name.getBytes());
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.type(in.nextLine());
        }
    }
}

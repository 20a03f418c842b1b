// Stand-in for the game server: loads plugins/*.jar and runs the console lines of the README.
package org.bukkit;

import java.io.File;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    final List<Player> online = new ArrayList<>();

    public Server() {
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        Scanner in = new Scanner(System.in);
        while (server.handle(in.hasNextLine() ? in.nextLine() : "stop"))
            ;
    }

    // Enables the main class of the loader's plugin.yml.
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet())
            commands.put(command.toString().toLowerCase(), plugin);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    // Returns false once the server has stopped.
    public boolean handle(String line) throws Exception {
        String[] words = line.split(" +", 3);
        if (words[0].equals("stop")) {
            for (JavaPlugin plugin : plugins)
                plugin.onDisable();
            return false;
        } else if (words[0].equals("join")) {
            List<String> permissions = List.of(line.split(" +"));
            Player player = new Player(words[1], permissions.contains("op"), permissions.subList(2, permissions.size()));
            online.add(player);
            PlayerJoinEvent event = new PlayerJoinEvent(player);
            pluginManager.callEvent(event);
            if (event.joinMessage != null)
                Bukkit.broadcastMessage(event.joinMessage);
        } else if (words[0].equals("chat")) {
            Player player = getPlayer(words[1]);
            if (player == null) {
                System.out.println(words[1] + " is not online");
            } else if (words[2].startsWith("/")) {
                dispatch(player, words[2].substring(1));
            } else {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
                pluginManager.callEvent(event);
                if (!event.cancelled)
                    Bukkit.broadcastMessage("<" + player.getName() + "> " + words[2]);
            }
        } else {
            dispatch(new CommandSender("CONSOLE", true, Set.of()), line);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        String name = words[0].toLowerCase();
        // The value that onCommand returns is ignored here, while Bukkit sends the command's usage
        // text when it returns false.
        if (commands.containsKey(name))
            commands.get(name).onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
        else
            sender.sendMessage("Unknown command: " + words[0]);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Only a whole name matches, ignoring case; Bukkit's getPlayer also accepts the start of an
     * online player's name.
     */
    public Player getPlayer(String name) {
        for (Player player : online)
            if (player.getName().equalsIgnoreCase(name))
                return player;
        return null;
    }
}

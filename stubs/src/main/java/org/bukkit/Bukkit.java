// Stand-in for the server API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.online;
    }

    public static void broadcastMessage(String message) {
        // Prints only to standard output; Bukkit sends it to every online player and the console.
        System.out.println(message);
    }
}

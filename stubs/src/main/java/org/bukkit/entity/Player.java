// Stand-in for the server API.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    public Player(String name, boolean op, Collection<String> permissions) {
        super(name, op, permissions);
    }

    public boolean isOp() {
        return op;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + getName() + "] " + message);
    }

    public void kickPlayer(String message) {
        System.out.println(getName() + " was kicked: " + message);
        // Removes the player from the list with no kick or quit event, which Bukkit fires.
        Bukkit.getOnlinePlayers().remove(this);
    }
}

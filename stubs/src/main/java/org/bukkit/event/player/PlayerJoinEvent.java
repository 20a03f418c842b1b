// Stand-in for the server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {

    private final Player player;
    public String joinMessage;

    public PlayerJoinEvent(Player player) {
        this.player = player;
        // Uncoloured here; Bukkit's default join message is yellow.
        joinMessage = player.getName() + " joined the game";
    }

    public Player getPlayer() {
        return player;
    }

    public void setJoinMessage(String joinMessage) {
        this.joinMessage = joinMessage;
    }
}

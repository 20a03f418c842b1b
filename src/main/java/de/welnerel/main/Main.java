/*
 * Implements a Bukkit plugin that provides a server-wide chat mute toggle and a name-based ban
 * system that is stored in a YAML file. The command handler flips the shared chat flag or writes
 * ban entries, and the two event handlers read that state: chat messages are cancelled while the
 * flag is off, and joining players are checked against the ban file. Ban records live in one
 * configuration object that is loaded when the plugin instance is created and written back to disk
 * on every change.
 */
package de.welnerel.main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings({"deprecation"})
public class Main extends JavaPlugin implements Listener {

    // Registering this same object as a listener makes onChat and onJoin fire; without it, the
    // mute flag and stored bans would have no effect on players.
    public void onEnable() {
        System.out.println("Das Plugin wurde erfolgreich gestartet!");
        getServer().getPluginManager().registerEvents(this, this);
    }


    public void onDisable() {
        System.out.println("Das Plugin wurde deaktiviert!");
    }

    // True means chat is open; the command handler writes this flag and the asynchronous chat
    // handler reads it.
    public boolean chat = true;

    // Handles both command names in one method and always returns true, so Bukkit never prints the
    // command's usage text.
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("globalmute")) {
            if (cs.hasPermission("globalmute")) {
                // Both branches behave the same: with or without arguments, the command toggles
                // the flag and broadcasts the new state.
                if (args.length == 0) {
                    if (chat) {
                        chat = false;
                        Bukkit.broadcastMessage("§7[§c§lGlobalMute§7] §6Der Globalechat wurde §c§ldeaktiviert!");
                    } else {
                        chat = true;
                        Bukkit.broadcastMessage("§7[§c§lGlobalMute§7] §6Der GlobaleChat wurde §a§lAktiviert!");
                    }
                } else {
                    if (chat) {
                        chat = false;
                        Bukkit.broadcastMessage("§7[§c§lGlobalMute§7] §6Der Globalechat wurde §c§ldeaktiviert!");
                    } else {
                        chat = true;
                        Bukkit.broadcastMessage("§7[§c§lGlobalMute§7] §6Der GlobaleChat wurde §a§lAktiviert!");
                    }
                }

            } else {
                cs.sendMessage("§cDu hast keine Berechtigung um diesen Command auszuführen!");

            }
        }
        if (cmd.getName().equalsIgnoreCase("ban")) {
            // The permission is checked only when arguments are given; a sender without permission
            // who types no arguments gets no reply.
            if (args.length > 0 && !cs.hasPermission("system.ban")) {
                cs.sendMessage("§cDu hast keine Berechtigung um diesen Command auszuführen!");
                return true;
            }
            // For example, "/ban Steve" with Steve online and not an operator takes the quick path
            // with an empty reason, while "/ban Steve grief" or any operator or protected name
            // falls to the else block.
            if (args.length == 0) {
                if (cs.hasPermission("system.ban")) {
                    cs.sendMessage("§cVerwende: /ban <Name> <Grund>");
                }

            } else if (args.length == 1 && !args[0].equalsIgnoreCase("Plugin_Dev")
                    && (Bukkit.getPlayer(args[0]) == null || !Bukkit.getPlayer(args[0]).isOp())) {
                Player target = Bukkit.getServer().getPlayer(args[0]);
                // The quick path needs the player to be online, because it uses the server's exact
                // name for the stored key.
                if (target != null) {
                    if (!isBanned(target.getName())) {

                        for (Player team : Bukkit.getOnlinePlayers()) {
                            if (team.hasPermission("system.ban.see"))
                                team.sendMessage("§7[§3System§7] §3Der Spieler §c" + target.getName() + " §3wurde gebannt von §6" + cs.getName() + "§3.");
                        }
                        cs.sendMessage("§7[§3System§7] §3Du hast §c" + target.getName() + " §3erfolgreich gebannt!");
                        // The entry is saved before the kick so that getReason in the kick message
                        // reads the just-stored (empty) reason.
                        setBanned(target.getName(), "");
                        target.kickPlayer("§7[§c§l!§7] §3Du bist vom Server ausgeschloßen wurden.\n" +
                                "\n" +
                                "§3Grund: §e" + getReason(target.getName()) + "\n" +
                                "\n" +
                                "§3Du kannst §c§nkeinen§3 Entbannungsantrag stellen");
                        return true;

                    } else {
                        cs.sendMessage("§cFehler: Der Spieler wurde schon gebannt.");
                    }

                } else {
                    cs.sendMessage("§cFehler: Der Spieler existiert nicht oder ist nicht online.");
                }

            } else {
                // The protected-name check ignores case, and online staff with system.ban.ignore
                // are alerted to the attempt.
                if (args[0].equalsIgnoreCase("Plugin_Dev")) {
                    for (Player team : Bukkit.getOnlinePlayers()) {
                        if (team.hasPermission("system.ban.ignore")) {
                            team.sendMessage("§c§lACHTUNG: §cDer Spieler " + cs.getName() + " §chat versucht Plugin_Dev zu bannen!");
                        }
                    }
                    cs.sendMessage("§cFehler: Du darfst nicht den Developer des Plugin bannen!");
                    return true;
                }
                // The player may be offline; then only the stored ban applies
                Player bannedPlayer = Bukkit.getPlayer(args[0]);
                // Operator status can only be read from an online Player, so this guard applies
                // only while the target is connected.
                if (bannedPlayer != null && bannedPlayer.isOp()) {
                    for (Player team : Bukkit.getOnlinePlayers()) {
                        if (team.hasPermission("system.ban.ignore")) {
                            team.sendMessage("§c§lACHTUNG: §cDer Spieler " + cs.getName() + " §chat versucht ein Operator zu bannen!");
                        }
                    }
                    cs.sendMessage("§cFehler: Du darfst keine Operator bannen");
                    return true;
                }


                // An offline player is banned by the typed name.
                if (args.length >= 2) {
                    // Reason is everything after the player name
                    grund = "";
                    // For example, the args ["Steve", "spam", "again"] give "spam again " with a
                    // trailing space.
                    for (int i = 1; i < args.length; i++) {
                        grund += args[i] + " ";
                    }
                    for (Player team : Bukkit.getOnlinePlayers()) {
                        if (team.hasPermission("system.ban.see")) {
                            team.sendMessage("§7[§3System§7] §3Der Spieler §c" + args[0] + " §3wurde von §6" + cs.getName() + "§3 gebannt!");
                        }
                    }
                    cs.sendMessage("§7[§3System§7] §3Du hast §c" + args[0] + "§3 erfolgreich gebannt!");
                    // An online player's exact name is stored so that it matches the p.getName()
                    // lookup in onJoin; for an offline player the typed text becomes the key as
                    // written.
                    setBanned(bannedPlayer != null ? bannedPlayer.getName() : args[0], grund);
                    if (bannedPlayer != null) {
                        bannedPlayer.kickPlayer(" §3Du bist vom Server ausgeschloßen wurden.\n" +
                                "\n" +
                                " §3Grund: §e" + grund + "\n" +
                                "\n" +
                                " §3Du kannst §c§nkeinen§3 Entbannungsantrag stellen");
                    }
                    return true;
                }
            }
        }
        return true;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        // This handler runs off the main thread and only reads the flag; players holding
        // globalmute.reden can still talk while chat is muted.
        if (!chat) {
            if (!e.getPlayer().hasPermission("globalmute.reden")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage("§cDu darfst nicht reden, während der Chat deaktiviert ist!");
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // A banned player is kicked right after joining; for everyone else the join message is
        // cleared completely.
        if (isBanned(p.getName())) {
            p.kickPlayer(" §3Du bist vom Server ausgeschloßen wurden.\n" +
                    "\n" +
                    " §3Grund: §e" + getReason(p.getName()) + "\n" +
                    "\n" +
                    " §3Du kannst §c§nkeinen§3 Entbannungsantrag stellen");
        } else {
            e.setJoinMessage(null);
        }

    }

    // The path is relative to the server's working directory, and cfg is read once when the plugin
    // instance is constructed, so all later lookups use this in-memory copy.
    File file = new File("plugins/PlayerData", "bans.yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

    // Writes the keys "<name>.banned" and "<name>.grund"; save errors are ignored, so the ban
    // still applies in memory until the server restarts.
    public void setBanned(String player, String grund) {
        cfg.set(player + ".banned", true);
        cfg.set(player + ".grund", grund);
        try {
            cfg.save(file);
        } catch (Exception ignored) {
        }
    }

    public boolean isBanned(String player) {
        // getBoolean returns false for a missing key, so a name that was never stored counts as
        // not banned.
        return cfg.getBoolean(player + ".banned");
    }

    public String getReason(String player) {
        // Returns null for a name that has no stored reason.
        return cfg.getString(player + ".grund");
    }

    public void unBan(String player) {
        // Only the banned flag is removed; the stored reason stays, but isBanned then returns
        // false.
        cfg.set(player + ".banned", null);
        try {
            cfg.save(file);
        } catch (Exception ignored) {
        }
    }

    // This field is reset and rebuilt on each ban that includes a reason.
    public String grund = "";
}

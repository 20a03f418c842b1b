// Stand-in for the server API.
package org.bukkit.command;

import java.util.Collection;

public class CommandSender {

    private final String name;
    protected final boolean op;
    private final Collection<String> permissions;

    public CommandSender(String name, boolean op, Collection<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // An op passes every check here, while Bukkit withholds from ops any permission whose
        // default is false.
        return op || permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }
}

// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    /**
     * Unknown names get offline-mode UUIDs here, whereas online-mode servers look them up.
     */
    public static OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = server.players.get(name);
        return player != null ? player : new OfflinePlayer(name);
    }

    public static OfflinePlayer[] getOfflinePlayers() {
        return server.players.values().toArray(new OfflinePlayer[0]);
    }

    public static Player getPlayer(UUID uuid) {
        return server.online.get(uuid);
    }
}

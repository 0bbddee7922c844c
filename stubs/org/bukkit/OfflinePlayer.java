// Stand-in for the Paper API, which is not served by the registries reached here.
// A player known by name; the UUID is the one an offline-mode server derives from it.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OfflinePlayer {

    private final String name;
    private final UUID uuid;

    public OfflinePlayer(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return false;
    }

    public boolean hasPlayedBefore() {
        return false;
    }
}

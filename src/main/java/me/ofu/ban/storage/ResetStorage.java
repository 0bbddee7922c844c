/*
 * Keeps, per player UUID in resets.yml, whether the inventory and the ender chest are due to be
 * cleared. setPendingReset writes both flags, the two should methods read them, and
 * clearPendingReset drops the entry. Both changing methods save the whole file immediately.
 */
package me.ofu.ban.storage;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ResetStorage {

    private final File file;
    private final FileConfiguration config;

    public ResetStorage(JavaPlugin plugin) {
        file = new File(plugin.getDataFolder(), "resets.yml");
        config = YamlConfiguration.loadConfiguration(file);

        if (!file.exists()) save();
    }

    public void setPendingReset(UUID uuid, boolean inventory, boolean enderChest) {
        String path = "resets." + uuid;

        config.set(path + ".inventory", inventory);
        config.set(path + ".enderChest", enderChest);

        save();
    }

    public boolean shouldResetInventory(UUID uuid) {
        // A UUID with no entry reads false, and so does a value that is not a boolean.
        return config.getBoolean("resets." + uuid + ".inventory", false);
    }

    public boolean shouldResetEnderChest(UUID uuid) {
        return config.getBoolean("resets." + uuid + ".enderChest", false);
    }

    public void clearPendingReset(UUID uuid) {
        // Setting null removes the whole resets.<uuid> section, so both flags read false
        // afterwards.
        config.set("resets." + uuid, null);
        save();
    }

    private void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

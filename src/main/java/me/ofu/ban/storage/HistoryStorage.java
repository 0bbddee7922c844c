/*
 * Records each ban in history.yml under history.<uuid>.<banId>. The file is loaded once in the
 * constructor, and the whole file is written back after every saveHistory. getConfig returns the
 * live in-memory configuration, so callers see new entries without a reload.
 */
package me.ofu.ban.storage;

import java.io.File;
import java.io.IOException;

import me.ofu.ban.model.BanData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class HistoryStorage {

    private final File file;
    private final FileConfiguration config;

    public HistoryStorage(JavaPlugin plugin) {
        file = new File(plugin.getDataFolder(), "history.yml");
        config = YamlConfiguration.loadConfiguration(file);

        // Writes an empty file on first start.
        if (!file.exists()) save();
    }

    public void saveHistory(BanData ban) {
        // A second ban with the same UUID and ID overwrites the earlier entry, while different IDs
        // sit side by side under one player.
        String path = "history." + ban.getUuid() + "." + ban.getBanId();

        config.set(path + ".reason", ban.getReason());
        config.set(path + ".staff", ban.getStaff());
        config.set(path + ".startTime", ban.getStartTime());
        config.set(path + ".endTime", ban.getEndTime());

        save();
    }

    private void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }
}

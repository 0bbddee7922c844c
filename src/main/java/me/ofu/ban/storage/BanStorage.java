package me.ofu.ban.storage;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.ofu.ban.model.BanData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BanStorage {

    private final File file;
    private final FileConfiguration config;

    public BanStorage(JavaPlugin plugin) {
        file = new File(plugin.getDataFolder(), "bans.yml");

        if (!file.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        config = YamlConfiguration.loadConfiguration(file);
    }

    public void saveBan(BanData ban) {
        String path = "bans." + ban.getUuid();

        config.set(path + ".banId", ban.getBanId());
        config.set(path + ".player", ban.getPlayerName());
        config.set(path + ".reason", ban.getReason());
        config.set(path + ".staff", ban.getStaff());
        config.set(path + ".startTime", ban.getStartTime());
        config.set(path + ".endTime", ban.getEndTime());

        save();
    }

    public void removeBan(UUID uuid) {
        config.set("bans." + uuid, null);
        save();
    }

    public BanData getBan(UUID uuid) {
        String path = "bans." + uuid;

        if (!config.contains(path)) return null;

        return new BanData(
                config.getString(path + ".banId"),
                uuid,
                config.getString(path + ".player"),
                config.getString(path + ".reason"),
                config.getString(path + ".staff"),
                config.getLong(path + ".startTime"),
                config.getLong(path + ".endTime")
        );
    }

    private void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public BanData getBanById(String id) {
        if (!config.contains("bans")) return null;

        for (String uuid : config.getConfigurationSection("bans").getKeys(false)) {
            BanData ban = getBan(UUID.fromString(uuid));
            if (ban != null && ban.getBanId().equalsIgnoreCase(id)) {
                return ban;
            }
        }
        return null;
    }

    public FileConfiguration getConfig() {
        return config;
    }
}

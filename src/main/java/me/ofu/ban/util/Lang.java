package me.ofu.ban.util;

import java.io.File;

import me.ofu.ban.BanPlugin;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class Lang {

    private static YamlConfiguration lang;

    public static void load() {
        File file = new File(BanPlugin.getInstance().getDataFolder(), "lang.yml");
        lang = YamlConfiguration.loadConfiguration(file);
    }

    public static String get(String path) {
        return ChatColor.translateAlternateColorCodes('&',
                lang.getString("messages." + path, path));
    }
}

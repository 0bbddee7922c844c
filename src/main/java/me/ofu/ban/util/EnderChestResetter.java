package me.ofu.ban.util;

import org.bukkit.OfflinePlayer;

public interface EnderChestResetter {

    /**
     * Reset ender chest player (online / offline)
     */
    void reset(OfflinePlayer player);

}

package me.ofu.ban.listener;

import me.ofu.ban.BanPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class MessageListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (BanPlugin.getInstance().getConfig().getBoolean("settings.hide-join-message")) {
            event.joinMessage(null);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (BanPlugin.getInstance().getConfig().getBoolean("settings.hide-quit-message")) {
            event.quitMessage(null);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        if (BanPlugin.getInstance().getConfig().getBoolean("settings.hide-death-message")) {
            event.deathMessage(null);
        }
    }
}

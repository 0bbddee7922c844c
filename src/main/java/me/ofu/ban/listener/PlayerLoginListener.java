package me.ofu.ban.listener;

import java.util.UUID;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.manager.BanManager;
import me.ofu.ban.model.BanData;
import me.ofu.ban.storage.ResetStorage;
import me.ofu.ban.util.BanMessageUtil;
import me.ofu.ban.util.Lang;
import me.ofu.ban.util.TimeUtil;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerLoginListener implements Listener {

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {

        UUID uuid = event.getPlayer().getUniqueId();
        BanManager manager = BanPlugin.getInstance().getBanManager();

        // === CHECK BAN LOGIC ===
        // (if not banned, a pending reset is applied on join, once the player's saved data has loaded)
        if (!manager.isBanned(uuid)) {
            return;
        }

        // =========================
        // === CHECK BAN EXPIRED ===
        // =========================
        BanData ban = manager.getBan(uuid);

        if (ban.getEndTime() != -1 && System.currentTimeMillis() > ban.getEndTime()) {
            manager.unban(event.getPlayer().getUniqueId());
            return;
        }

        // tampilkan screen ban
        String timeLeft;

        if (ban.getEndTime() == -1) {
            timeLeft = Lang.get("permanent");
        } else {
            long remaining = ban.getEndTime() - System.currentTimeMillis();
            timeLeft = TimeUtil.format(remaining);
        }

        event.disallow(
                PlayerLoginEvent.Result.KICK_BANNED,
                BanMessageUtil.create(ban, timeLeft)
        );
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {

        UUID uuid = event.getPlayer().getUniqueId();

        // === IF NOT BANNED, CHECK PENDING RESET ===
        ResetStorage resetStorage = BanPlugin.getInstance().getResetStorage();

        boolean resetInventory = resetStorage.shouldResetInventory(uuid);
        boolean resetEnderChest = resetStorage.shouldResetEnderChest(uuid);

        if (resetInventory || resetEnderChest) {

            Player player = event.getPlayer();

            if (resetInventory) {
                player.getInventory().clear();
            }

            if (resetEnderChest) {
                BanPlugin.getInstance().resetEnderChest(player);
            }

            player.updateInventory();

            // bersihkan data reset setelah diterapkan
            resetStorage.clearPendingReset(uuid);
        }
    }
}

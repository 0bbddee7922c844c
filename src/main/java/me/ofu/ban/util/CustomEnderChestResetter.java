package me.ofu.ban.util;

import java.lang.reflect.Method;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class CustomEnderChestResetter implements EnderChestResetter {

    @Override
    public void reset(OfflinePlayer player) {

        Plugin plugin = Bukkit.getPluginManager().getPlugin("CustomEnderChest");

        if (plugin == null || !plugin.isEnabled()) return;

        try {
            // 🔥 coba cari method dengan UUID
            Method resetMethod = getResetMethod(plugin, UUID.class);

            if (resetMethod != null) {
                resetMethod.invoke(plugin, player.getUniqueId());
                return;
            }

        } catch (Exception ignored) {
            return;
        }

        try {
            // 🔥 fallback ke OfflinePlayer
            Method resetMethod = getResetMethod(plugin, OfflinePlayer.class);

            if (resetMethod != null) {
                resetMethod.invoke(plugin, player);
                return;
            }

        } catch (Exception ignored) {}

        try {
            // 🔥 fallback terakhir: pakai String UUID
            Method resetMethod = getResetMethod(plugin, String.class);

            if (resetMethod != null) {
                resetMethod.invoke(plugin, player.getUniqueId().toString());
            }

        } catch (Exception ignored) {}
    }

    private Method getResetMethod(Plugin plugin, Class<?> paramType) {
        try {
            Method method = plugin.getClass().getMethod("resetPlayerEnderChestData", paramType);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            try {
                Method method = plugin.getClass().getDeclaredMethod("resetPlayerEnderChestData", paramType);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {}
        }
        return null;
    }
}

/*
 * Handles /unban. The argument is first tried as a ban id through BanManager.getBanById; if that
 * finds a ban, its stored UUID is unbanned. Otherwise the argument is treated as a player name and
 * resolved to a UUID.
 */
package me.ofu.ban.command;

import java.util.UUID;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.model.BanData;
import me.ofu.ban.util.Lang;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UnbanCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {

        // Only the first argument is used; any extra arguments are ignored.
        if (args.length == 0) {
            sender.sendMessage(Lang.get("usage-unban"));
            return true;
        }

        String target = args[0];

        BanData ban =
                BanPlugin.getInstance()
                        .getBanManager()
                        .getBanById(target);

        if (ban != null) {

            // Unbans by the UUID stored in the ban record, so this works even when the player's
            // name has changed.
            BanPlugin.getInstance()
                    .getBanManager()
                    .unban(ban.getUuid());

            sender.sendMessage(
                    Lang.get("unbanned-banid")
                            .replace("%id%", ban.getBanId())
            );

            return true;
        }

        // This path runs for any argument that does not match a ban id. The name always resolves
        // to some UUID, and the unbanned message below is sent without checking whether a ban
        // existed.
        UUID uuid =
                Bukkit.getOfflinePlayer(target).getUniqueId();

        BanPlugin.getInstance()
                .getBanManager()
                .unban(uuid);

        sender.sendMessage(
                Lang.get("unbanned-player")
                        .replace("%player%", target)
        );

        return true;
    }
}

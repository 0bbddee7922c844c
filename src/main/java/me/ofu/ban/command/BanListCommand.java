/*
 * Prints every active ban as an id and player-name line. It walks the UUID keys under bans in the
 * ban storage and loads each one through BanManager.getBan.
 */
package me.ofu.ban.command;

import java.util.UUID;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.model.BanData;
import me.ofu.ban.util.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class BanListCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {

        FileConfiguration config =
                BanPlugin.getInstance()
                        .getBanManager()
                        .getStorage()
                        .getConfig();

        // With no bans section, it prints the no-active-bans message and skips the header and
        // footer.
        if (!config.contains("bans")) {
            sender.sendMessage(Lang.get("no-active-bans"));
            return true;
        }

        sender.sendMessage(Lang.get("banlist-header"));

        for (String uuidString :
                config.getConfigurationSection("bans")
                        .getKeys(false)) {

            // Each key must be a UUID string; UUID.fromString throws on anything else.
            UUID uuid = UUID.fromString(uuidString);

            BanData ban =
                    BanPlugin.getInstance()
                            .getBanManager()
                            .getBan(uuid);

            // Keys for which the manager returns no ban are left out of the listing.
            if (ban == null) continue;

            // Lines appear in the order the keys are stored in the section.
            sender.sendMessage(
                    Lang.get("banlist-entry")
                            .replace("%id%", ban.getBanId())
                            .replace("%player%", ban.getPlayerName())
            );
        }

        sender.sendMessage(Lang.get("banlist-footer"));
        return true;
    }
}

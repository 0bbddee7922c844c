/*
 * Shows details of one active ban, matched by ban id or player name. It scans every UUID key under
 * bans in the ban storage and loads each one through BanManager.getBan. The first match is printed
 * and the method returns; if nothing matches, it reports that the id was not found.
 */
package me.ofu.ban.command;

import java.util.UUID;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.model.BanData;
import me.ofu.ban.util.Lang;
import me.ofu.ban.util.TimeUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class BanInfoCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {

        if (args.length != 1) {
            sender.sendMessage(Lang.get("usage-baninfo"));
            return true;
        }

        FileConfiguration config =
                BanPlugin.getInstance()
                        .getBanManager()
                        .getStorage()
                        .getConfig();

        // With no bans section at all, the command stops before any lookup.
        if (!config.contains("bans")) {
            sender.sendMessage(Lang.get("no-active-bans"));
            return true;
        }

        for (String uuid :
                config.getConfigurationSection("bans")
                        .getKeys(false)) {

            // Every key under bans must be a UUID string, because UUID.fromString throws
            // IllegalArgumentException for anything else.
            BanData ban =
                    BanPlugin.getInstance()
                            .getBanManager()
                            .getBan(UUID.fromString(uuid));

            // Keys for which the manager returns no ban are skipped.
            if (ban == null) continue;

            // The ban id is compared first, then the player name, both ignoring case. The argument
            // can therefore be either.
            boolean matched =
                    ban.getBanId().equalsIgnoreCase(args[0]);

            if (!matched) {
                matched = ban.getPlayerName()
                        .equalsIgnoreCase(args[0]);
            }

            if (!matched) continue;

            String remaining;

            if (ban.getEndTime() == -1) {
                remaining = Lang.get("permanent");
            } else {
                // Remaining time is measured from now. With an end time of 90,000 and a current
                // time of 30,000, 60,000 ms is passed to the formatter.
                remaining = TimeUtil.format(
                        ban.getEndTime() - System.currentTimeMillis()
                );
            }

            sender.sendMessage(Lang.get("baninfo-header"));
            sender.sendMessage(Lang.get("baninfo-id")
                    .replace("%id%", ban.getBanId()));
            sender.sendMessage(Lang.get("baninfo-player")
                    .replace("%player%", ban.getPlayerName()));
            sender.sendMessage(Lang.get("baninfo-reason")
                    .replace("%reason%", ban.getReason()));
            sender.sendMessage(Lang.get("baninfo-staff")
                    .replace("%staff%", ban.getStaff()));
            sender.sendMessage(Lang.get("baninfo-remaining")
                    .replace("%remaining%", remaining));
            sender.sendMessage(Lang.get("baninfo-footer"));

            // Returns after the first match, so only one ban is shown even if several share a
            // name.
            return true;
        }

        sender.sendMessage(Lang.get("ban-id-not-found"));
        return true;
    }
}

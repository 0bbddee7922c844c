/*
 * Tab-completes the first argument of /unban. It walks the UUID keys under bans, loads each ban
 * through BanManager and offers both its player name and its ban id. The list is then filtered by
 * the text being typed.
 */
package me.ofu.ban.command;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.model.BanData;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.util.StringUtil;

public class UnbanTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(
            CommandSender sender,
            Command command,
            String alias,
            String[] args) {

        List<String> list = new ArrayList<>();

        if (args.length == 1) {

            FileConfiguration config =
                    BanPlugin.getInstance()
                            .getBanManager()
                            .getStorage()
                            .getConfig();

            // With no bans section, the empty list is returned before any parsing.
            if (!config.contains("bans")) {
                return list;
            }

            for (String uuidString :
                    config.getConfigurationSection("bans")
                            .getKeys(false)) {

                // Each key must be a UUID string; UUID.fromString throws on anything else.
                UUID uuid =
                        UUID.fromString(uuidString);

                BanData ban =
                        BanPlugin.getInstance()
                                .getBanManager()
                                .getBan(uuid);

                // Keys for which the manager returns no ban add no suggestions.
                if (ban == null) continue;

                // Suggest both the player name and the ban id
                list.add(ban.getPlayerName());
                list.add(ban.getBanId());
            }
        }

        // Filters by prefix, ignoring case. For any argument after the first the list is empty, so
        // nothing is suggested.
        return StringUtil.copyPartialMatches(
                args[args.length - 1],
                list,
                new ArrayList<>()
        );
    }
}

/*
 * Tab-completes /ban by argument position. Position 1 offers known player names, 2 offers template
 * keys plus "other", 3 offers duration presets for "other", and 4 offers a reason placeholder. The
 * final call filters the chosen list against the text being typed.
 */
package me.ofu.ban.command;

import java.util.ArrayList;
import java.util.List;

import me.ofu.ban.BanPlugin;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.util.StringUtil;

public class BanTabCompleter implements TabCompleter {

        @Override
        public List<String> onTabComplete(
                CommandSender sender,
                Command command,
                String alias,
                String[] args) {

                List<String> list = new ArrayList<>();

    // 1 -> Player

        if (args.length == 1) {

            // Lowercased so the prefix match below ignores case.
            String current = args[0].toLowerCase();

            for (OfflinePlayer player :
                Bukkit.getOfflinePlayers()) {

                // Offline players can have no known name; those are skipped.
                if (player.getName() == null) continue;

                if (player.getName()
                    .toLowerCase()
                    .startsWith(current)) {

                list.add(player.getName());
                }
            }
        }

    // 2 -> Template

                else if (args.length == 2) {

                        FileConfiguration config =
                                        BanPlugin.getInstance().getConfig();

                        if (config.contains("templates")) {

                                // Adds the template keys found directly under the templates
                                // section.
                                list.addAll(
                                                config.getConfigurationSection(
                                                                "templates"
                                                        )
                                                        .getKeys(false)
                                );
                        }

                        // "other" is always offered, even when no templates are configured.
                        list.add("other");
                }

        // 3 -> Duration (other)

        else if (args.length == 3
            && args[1].equalsIgnoreCase("other")) {

            // Duration suggestions are offered only when the second argument is "other", matching
            // the form BanCommand accepts.
            list.add("1h");
            list.add("12h");
            list.add("1d");
            list.add("7d");
            list.add("30d");
            list.add("90d");
            list.add("180d");
            list.add("365d");
            list.add("perm");
        }

    // 4 -> Reason (other)

        else if (args.length == 4
            && args[1].equalsIgnoreCase("other")) {

            list.add("<reason>");
        }

                // copyPartialMatches keeps the entries that start with the last argument, ignoring
                // case. For example, typing "1" at position 3 keeps 1h, 12h and 1d.
                return StringUtil.copyPartialMatches(
                                args[args.length - 1],
                                list,
                                new ArrayList<>()
                );
        }
}

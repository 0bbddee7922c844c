/*
 * Lists a player's past bans from history storage, where each entry sits at
 * history.<uuid>.<banId>.reason. Each ban id and its reason are printed between a header and a
 * footer.
 */
package me.ofu.ban.command;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.util.Lang;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class BanHistoryCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {

        if (args.length != 1) {
            sender.sendMessage("/banhistory <player>");
            return true;
        }

        // Lookup by name always yields a UUID, so a name with no history ends at the no-history
        // message rather than an error.
        OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);

        String path =
                "history." + player.getUniqueId();

        FileConfiguration config =
                BanPlugin.getInstance()
                        .getHistoryStorage()
                        .getConfig();

        if (!config.contains(path)) {
            sender.sendMessage(Lang.get("no-history"));
            return true;
        }

        sender.sendMessage(Lang.get("banhistory-header"));

        // getKeys(false) returns only the direct children, which are the ban ids, in the order
        // they appear in the stored section.
        for (String id :
                config.getConfigurationSection(path)
                        .getKeys(false)) {

            String reason =
                    config.getString(path + "." + id + ".reason");

            // Each entry line gets the ban id and its stored reason substituted in.
            sender.sendMessage(
                    Lang.get("banhistory-entry")
                            .replace("%id%", id)
                            .replace("%reason%", reason)
            );
        }

        sender.sendMessage(Lang.get("banhistory-footer"));
        return true;
    }
}

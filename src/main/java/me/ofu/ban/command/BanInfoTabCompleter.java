/*
 * Suggests ban ids for the first argument of /baninfo, read directly from bans.<uuid>.banId in the
 * ban storage.
 */
package me.ofu.ban.command;

import java.util.ArrayList;
import java.util.List;

import me.ofu.ban.BanPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;

public class BanInfoTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(
            CommandSender sender,
            Command command,
            String alias,
            String[] args) {

        // Stays empty for any argument position other than the first, or when the bans section is
        // missing.
        List<String> list = new ArrayList<>();

        if (args.length == 1) {

            FileConfiguration config =
                    BanPlugin.getInstance()
                            .getBanManager()
                            .getStorage()
                            .getConfig();

            if (config.contains("bans")) {

                for (String uuid :
                        config.getConfigurationSection("bans")
                                .getKeys(false)) {

                    String id =
                            config.getString("bans." + uuid + ".banId");

                    // Entries without a banId key are skipped.
                    if (id != null) {
                        list.add(id);
                    }
                }
            }
        }

        // Returned without prefix filtering, so every stored id is offered whatever has been
        // typed.
        return list;
    }
}

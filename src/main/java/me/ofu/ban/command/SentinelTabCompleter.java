/*
 * Offers reload as the only completion, and only for the first argument.
 */
package me.ofu.ban.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class SentinelTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(
            CommandSender sender,
            Command command,
            String alias,
            String[] args) {

        List<String> list = new ArrayList<>();

        if (args.length == 1) {
            list.add("reload");
        }

        // copyPartialMatches keeps case-insensitive prefix matches of the last typed word, so RE
        // still offers reload, while later arguments get an empty list.
        return StringUtil.copyPartialMatches(
                args[args.length - 1],
                list,
                new ArrayList<>()
        );
    }
}

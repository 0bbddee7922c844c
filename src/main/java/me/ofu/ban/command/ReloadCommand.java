/*
 * Handles the plugin command, which accepts only the single argument reload in any letter case. It
 * rereads config.yml and then calls Lang.load before replying.
 */
package me.ofu.ban.command;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.util.Lang;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

    @Override
    public boolean onCommand(
            CommandSender sender,
            Command command,
            String label,
            String[] args) {

        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(Lang.get("usage-sentinelban"));
            // Returning true in every branch keeps the server from also printing the command's
            // usage line.
            return true;
        }

        BanPlugin.getInstance().reloadConfig();
        Lang.load();

        sender.sendMessage(Lang.get("reloaded"));
        return true;
    }
}

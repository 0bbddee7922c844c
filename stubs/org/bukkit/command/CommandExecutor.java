// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

/*
 * Handles /ban. It resolves the target by name, then builds the reason and end time either from a
 * named template in config.yml or from the "other" form, which takes an explicit duration and
 * free-text reason. The ban is stored through BanManager first. After that, money, inventory and
 * ender chest are optionally wiped, an online target is kicked, and the sender gets a confirmation
 * block. An end time of -1 marks a permanent ban throughout.
 */
package me.ofu.ban.command;

import java.util.Arrays;

import me.ofu.ban.BanPlugin;
import me.ofu.ban.model.BanData;
import me.ofu.ban.util.BanIdUtil;
import me.ofu.ban.util.BanMessageUtil;
import me.ofu.ban.util.DurationUtil;
import me.ofu.ban.util.Lang;
import me.ofu.ban.util.TimeUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class BanCommand implements CommandExecutor {

            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

                // Two arguments are the minimum for any form; the "other" form needs four.
                if (args.length < 2) {
                    sender.sendMessage("/ban <player> <reason>");
                    return true;
                }

                OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);

                // Names the server has never seen are rejected here, before any ban data is built.
                if (!target.hasPlayedBefore() && !target.isOnline()) {
                    sender.sendMessage(Lang.get("player-not-found"));
                    return true;
                }

                String reason;
                String template = args[1];
                long endTime;
                long now = System.currentTimeMillis();
                boolean resetMoney = false;
                boolean resetInventory = false;
                // All three reset flags are set only on the template path, so an "other" ban never
                // wipes money, inventory or ender chest.
                boolean globalEnderEnabled = false;

                // Matched case-insensitively, so a template whose key is "other" in any case can
                // never be selected.
                if (template.equalsIgnoreCase("other")) {

                    if (args.length < 4) {
                        sender.sendMessage("/ban <player> other <time> <reason>");
                        return true;
                    }

                    String durationString = args[2];
                    // For example, /ban Steve other 7d spamming chat gives a duration string of
                    // "7d" and the reason "spamming chat".
                    reason = String.join(" ",
                            Arrays.copyOfRange(args, 3, args.length));

                    long duration = DurationUtil.parse(durationString);

                    // A -1 from DurationUtil.parse stays as the permanent marker. Any other value
                    // becomes an absolute end time: with now at 1,000 and a duration of 60,000 ms,
                    // endTime is 61,000.
                    endTime = (duration == -1)
                            ? -1
                            : now + duration;

                } else {

                    FileConfiguration config =
                            BanPlugin.getInstance().getConfig();

                    String path = "templates." + template;

                    // The template must exist as a key under templates. Its reason and duration
                    // are read from the child keys below.
                    if (!config.contains(path)) {
                        sender.sendMessage(Lang.get("unknown-template"));
                        return true;
                    }

                    reason = config.getString(path + ".reason");

                    String durationString = config.getString(path + ".duration");

                    long duration = DurationUtil.parse(durationString);

                    endTime = (duration == -1)
                            ? -1
                            : now + duration;

                    resetMoney = config.getBoolean(path + ".reset-money", false);
                    resetInventory = config.getBoolean(path + ".reset-inventory", false);
                    // This is a global setting, not a per-template one. An ender chest wipe needs
                    // both this and the template's reset-inventory flag.
                    globalEnderEnabled = config.getBoolean("settings.ender-chest-reset", false);
                }

                BanData data = new BanData(
                        BanIdUtil.generate(),
                        target.getUniqueId(),
                        target.getName(),
                        reason,
                        sender.getName(),
                        now,
                        endTime
                );

                // The ban is stored before any reset or kick, so it persists even if the resets
                // below fail.
                BanPlugin.getInstance()
                        .getBanManager()
                        .ban(data);

                // If requested by template, reset money and/or inventory
                try {
                    BanPlugin plugin = BanPlugin.getInstance();
                    if (resetMoney) {
                        // Null when no economy provider was found, in which case the money reset
                        // is skipped without a message.
                        Object econ = plugin.getEconomy();
                        if (econ != null) {
                            try {
                                java.lang.reflect.Method mGet = econ.getClass()
                                    .getMethod("getBalance", org.bukkit.OfflinePlayer.class);
                                Object balObj = mGet.invoke(econ, target);
                                // A balance result that is not a Number counts as 0, so no
                                // withdrawal follows.
                                double bal = 0.0;
                                if (balObj instanceof Number) {
                                    bal = ((Number) balObj).doubleValue();
                                }
                                // Withdraws the entire positive balance; a zero or negative
                                // balance is left alone.
                                if (bal > 0.0) {
                                    java.lang.reflect.Method mWithdraw = econ.getClass()
                                        .getMethod("withdrawPlayer", org.bukkit.OfflinePlayer.class, double.class);
                                    mWithdraw.invoke(econ, target, bal);
                                }
                            } catch (ReflectiveOperationException ignored) {
                            }
                        }
                    }

                    if (resetInventory) {
                            if (target.isOnline()) {
                                Player p = Bukkit.getPlayer(target.getUniqueId());

                                if (p != null) {
                                    p.getInventory().clear();

                                // Only clear ender chest if enabled in settings.
                                    if (globalEnderEnabled) {
                                        // resetEnderChest also clears the live ender chest of an
                                        // online player, so this wipes both the stored data and
                                        // the open inventory.
                                        plugin.resetEnderChest(p);
                                    }

                                    p.updateInventory();
                                }
                            } else {
                                // store pending reset for player to apply on next login
                                    plugin.getResetStorage().setPendingReset(target.getUniqueId(), true,
                                        globalEnderEnabled);

                                // also try an immediate ender chest wipe for the offline player
                                    if (globalEnderEnabled) {
                                        // The ender chest wipe is also attempted immediately for
                                        // the offline player, in addition to the pending reset.
                                        plugin.resetEnderChest(target);
                                    }
                            }
                    }
                } catch (Exception ignored) {
                    }

                String timeLeft;

                if (endTime == -1) {
                    timeLeft = Lang.get("permanent");
                } else {
                    // Uses the same now as endTime, so this always shows the full ban length
                    // rather than a rounded remainder.
                    timeLeft = TimeUtil.format(endTime - now);
                }

                if (target.isOnline()) {
                    Player online = Bukkit.getPlayer(target.getUniqueId());

                    if (online != null) {
                        // The kick screen is built from the stored ban data and the formatted time
                        // left.
                        online.kickPlayer(
                                BanMessageUtil.create(data, timeLeft)
                        );
                    }
                }

                // The confirmation goes to the sender whether or not the target was online.
                sender.sendMessage(Lang.get("ban-confirm-header"));
                sender.sendMessage(Lang.get("ban-confirm-title"));
                sender.sendMessage(Lang.get("ban-confirm-player").replace("%player%", target.getName()));
                sender.sendMessage(Lang.get("ban-confirm-reason").replace("%reason%", reason));
                sender.sendMessage(Lang.get("ban-confirm-id").replace("%id%", data.getBanId()));
                sender.sendMessage(Lang.get("ban-confirm-duration").replace("%duration%", timeLeft));
                sender.sendMessage(Lang.get("ban-confirm-footer"));

                return true;
            }
}

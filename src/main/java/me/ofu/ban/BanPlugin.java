/*
 * Runs the ban plugin's startup and holds the shared services that every command reaches through
 * the static getInstance. onEnable writes the default language and config files, loads language
 * strings and creates the ban, history and reset storages. It then binds command executors, tab
 * completers and two listeners, and looks for an economy provider by reflection. resetEnderChest
 * wipes a player's ender chest in stages: a reflective call on another plugin, then a live clear,
 * then an edit of that plugin's data file, then the registered resetters. Each stage swallows its
 * own failures.
 */
package me.ofu.ban;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.ofu.ban.command.BanCommand;
import me.ofu.ban.command.BanHistoryCommand;
import me.ofu.ban.command.BanHistoryTabCompleter;
import me.ofu.ban.command.BanInfoCommand;
import me.ofu.ban.command.BanInfoTabCompleter;
import me.ofu.ban.command.BanListCommand;
import me.ofu.ban.command.BanTabCompleter;
import me.ofu.ban.command.ReloadCommand;
import me.ofu.ban.command.SentinelTabCompleter;
import me.ofu.ban.command.UnbanCommand;
import me.ofu.ban.command.UnbanTabCompleter;
import me.ofu.ban.listener.MessageListener;
import me.ofu.ban.listener.PlayerLoginListener;
import me.ofu.ban.manager.BanManager;
import me.ofu.ban.storage.BanStorage;
import me.ofu.ban.storage.HistoryStorage;
import me.ofu.ban.storage.ResetStorage;
import me.ofu.ban.util.CustomEnderChestResetter;
import me.ofu.ban.util.EnderChestResetter;
import me.ofu.ban.util.Lang;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class BanPlugin extends JavaPlugin {

    /**
     * Assigned at the start of onEnable and null before it, so anything that calls getInstance
     * must run after the plugin is enabled.
     */
    private static BanPlugin instance;
    private BanManager banManager;
    private HistoryStorage historyStorage;
    private ResetStorage resetStorage;
    /**
     * Held as a plain Object so the code needs no compile-time economy types, and BanCommand calls
     * getBalance and withdrawPlayer on it reflectively. It stays null when the Vault class is
     * absent or no provider is registered.
     */
    private Object economy;
    /**
     * Kept in registration order, and resetEnderChest runs every entry in turn. onEnable adds the
     * built-in resetter, so the list is never empty after enable.
     */
    private final List<EnderChestResetter> enderChestResetters = new ArrayList<>();

    @Override
    public void onEnable() {

        instance = this;

        // The false flag copies lang.yml only when it is absent, so edits on disk are kept. It
        // runs before Lang.load.
        saveResource("lang.yml", false);

        // Writes config.yml only if it is missing. The templates and settings sections that
        // BanCommand reads come from this file.
        saveDefaultConfig();

        Lang.load();

        BanStorage storage = new BanStorage(this);
        // Commands reach the raw YAML of this storage through
        // getBanManager().getStorage().getConfig().
        this.banManager = new BanManager(storage);

        
        this.historyStorage = new HistoryStorage(this);

        this.resetStorage = new ResetStorage(this);

        // Each command name must be declared in the plugin's plugin.yml. Otherwise getCommand
        // returns null and this chain throws, which aborts enabling.
        getCommand("ban").setExecutor(new BanCommand());
        getCommand("ban").setTabCompleter(new BanTabCompleter());
        getCommand("unban").setExecutor(new UnbanCommand());
        getCommand("unban").setTabCompleter(new UnbanTabCompleter());
        getCommand("baninfo").setExecutor(new BanInfoCommand());
        getCommand("banlist").setExecutor(new BanListCommand());
        getCommand("sentinelban").setExecutor(new ReloadCommand());
        getCommand("sentinelban").setTabCompleter(new SentinelTabCompleter());
        getCommand("banhistory").setExecutor(new BanHistoryCommand());
        getCommand("baninfo").setTabCompleter(new BanInfoTabCompleter());
        getCommand("banhistory").setTabCompleter(new BanHistoryTabCompleter());

        getServer().getPluginManager()
                .registerEvents(new PlayerLoginListener(), this);

        getServer().getPluginManager()
            .registerEvents(new MessageListener(), this);

            // Always register the built-in CustomEnderChest resetter as the last fallback.
            registerEnderChestResetter(new CustomEnderChestResetter());

            // Hook into Vault if present (use reflection to avoid compile-time dependency)
            try {
                // Class.forName throws ClassNotFoundException when Vault is not installed. The
                // catch below leaves economy null in that case.
                Class<?> econClass = Class.forName("net.milkbowl.vault.economy.Economy");

                // getRegistration returns null when no plugin has registered a provider for the
                // class, and the null check below handles that.
                RegisteredServiceProvider<?> rsp = getServer().getServicesManager()
                    .getRegistration(econClass);
                
                if (rsp != null) {
                economy = rsp.getProvider();
                getLogger().info("Vault economy provider found: " + economy.getClass().getName());
                }
            } catch (ClassNotFoundException ignored) {
            }

        UpdateChecker checker = new UpdateChecker(this, "sentinelban");
        checker.checkForUpdates();

        getLogger().info("SentinelBan enabled!");
    }

        /**
         * Returns null when no provider was found, so callers must null-check before using it
         * reflectively.
         */
        public Object getEconomy() {
                return economy;
        }

    /**
     * Register a plugin-specific ender chest resetter.
     * Registered resetters are used as the last fallback by resetEnderChest.
     */
    public void registerEnderChestResetter(EnderChestResetter resetter) {
        // Adds without a duplicate check, so a resetter registered twice runs twice.
        enderChestResetters.add(resetter);
    }

    /**
     * Wipe a player's ender chest. Tries the CustomEnderChest plugin API first,
     * clears the live ender chest if the player is online, then falls back to
     * editing CustomEnderChest's data.yml and finally to registered resetters.
     */
    public void resetEnderChest(OfflinePlayer player) {
        // Set to true only when the reflective call on the other plugin succeeds. Once true, the
        // data-file edit and the registered resetters are skipped.
        boolean handled = false;

        // Prefer the CustomEnderChest plugin if present
        try {
            org.bukkit.plugin.Plugin cec = getServer().getPluginManager().getPlugin("CustomEnderChest");
            // A plugin that is installed but disabled is treated as absent.
            if (cec != null && cec.isEnabled()) {
                try {
                    // Tries the UUID signature first. getMethod only finds public methods.
                    java.lang.reflect.Method m = cec.getClass().getMethod("resetPlayerEnderChestData", java.util.UUID.class);
                    m.invoke(cec, player.getUniqueId());
                    handled = true;
                } catch (NoSuchMethodException nsme) {
                    // try OfflinePlayer variant
                    try {
                        // Reached only when the UUID signature is missing. If the UUID method
                        // exists but throws, the error goes to the outer
                        // ReflectiveOperationException catch instead, and handled stays false.
                        java.lang.reflect.Method m2 = cec.getClass().getMethod("resetPlayerEnderChestData", OfflinePlayer.class);
                        m2.invoke(cec, player);
                        handled = true;
                    } catch (ReflectiveOperationException ignored) {
                    }
                } catch (ReflectiveOperationException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        // ---- Live-in-memory clear fallback ----
        // If the player is online, directly clear their live ender chest
        if (player.isOnline()) {
                // This clear runs whether or not the API call succeeded, so an online player's
                // live chest is emptied in both cases.
                Player p = Bukkit.getPlayer(player.getUniqueId());

                if (p != null) {
                        p.getEnderChest().clear();
                        // Sends the emptied contents to the client.
                        p.updateInventory();
                }
        }

        // If the other plugin's API handled the reset, the file edit and the resetters are
        // skipped.
        if (handled) return;

        // Next, edit CustomEnderChest's data.yml next to this plugin's data folder
        // and remove the player's section.
        try {
            // The parent of this plugin's data folder is the shared plugins directory, so this
            // path points to the other plugin's own data folder.
            File dataFile = new File(getDataFolder().getParentFile(), "CustomEnderChest/data.yml");
            if (dataFile.exists()) {
                FileConfiguration customConfig = YamlConfiguration.loadConfiguration(dataFile);
                // Setting the key to null deletes the player's whole section under players, keyed
                // by UUID.
                customConfig.set("players." + player.getUniqueId(), null);
                customConfig.save(dataFile);
                // Returns only after a successful save. A missing file, or an IOException while
                // saving, falls through to the registered resetters.
                return;
            }
            } catch (IOException e) {
                // ignore
            }

        // Fallback to registered resetters if any.
        if (!enderChestResetters.isEmpty()) {
            // Every resetter runs, not just the first one that succeeds. Each resetter's
            // exceptions are caught separately, so one failure does not stop the rest.
            for (EnderChestResetter r : enderChestResetters) {
                try {
                    r.reset(player);
                } catch (Exception ignored) {
                }
            }
            return;
        }

    }

        public static BanPlugin getInstance() {
        return instance;
    }

        public BanManager getBanManager() {
            return banManager;
        }
        
        public HistoryStorage getHistoryStorage() {
                return historyStorage;
        }

        public ResetStorage getResetStorage() {
            return resetStorage;
        }

}

// Stand-in for the Paper server, which is a host program and not served by the registries reached here.
// Its console loads the plug-in that plugin.yml names, with the stand-in Vault economy registered, and
// hands it the commands and player events typed one a line (README lists them) until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<UUID, Player> online = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Economy economy = new Economy();
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(File pluginsFolder, PrintStream out) throws Exception {
        this.out = out;
        // Each new Server replaces the global one, so one test can start a second server; Paper
        // sets its server once and refuses to redefine it.
        Bukkit.server = this;
        servicesManager.register(Economy.class, economy);
        plugin = pluginManager.loadPlugin(pluginsFolder);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.dispatch(line);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
    }

    public void dispatch(String line) {
        String[] words = line.split(" ", -1);
        boolean tab = words[0].equals("tab");
        String[] args = Arrays.copyOfRange(words, tab ? 2 : 1, words.length);
        Player player = players.get(args.length > 0 ? args[0] : "");
        PluginCommand command = plugin.getCommand(tab ? words[1] : words[0]);
        switch (words[0]) {
            case "join" -> join(new Player(args[0]), player);
            case "quit" -> quit(online.get(player.getUniqueId()));
            case "kill" -> {
                PlayerDeathEvent event = new PlayerDeathEvent(Component.text(args[0] + " died"));
                pluginManager.callEvent(event);
                print(event.deathMessage());
            }
            case "give" -> player.getInventory().add(args[1]);
            case "enderchest" -> player.getEnderChest().add(args[1]);
            case "inv" -> out.println("inventory " + player.getInventory() + ", ender chest " + player.getEnderChest());
            case "money" -> {
                if (args.length > 1) economy.depositPlayer(player, Double.parseDouble(args[1]) - economy.getBalance(player));
                out.println(economy.getBalance(player));
            }
            default -> {
                if (command == null) out.println("Unknown command");
                else if (tab) out.println(String.join(" ", command.tabComplete(console, words[1], args)));
                else command.execute(console, words[0], args);
            }
        }
    }

    // As on Paper, the player's saved items load only once the login is allowed, before the join event.
    private void join(Player player, Player saved) {
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        pluginManager.callEvent(login);
        // A refused login's message is printed on the console here, whereas Paper shows it to the
        // connecting client.
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println(login.getKickMessage());
            return;
        }
        if (saved != null) {
            player.getInventory().addAll(saved.getInventory());
            player.getEnderChest().addAll(saved.getEnderChest());
        }
        players.put(player.getName(), player);
        online.put(player.getUniqueId(), player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, Component.text(player.getName() + " joined the game"));
        pluginManager.callEvent(event);
        print(event.joinMessage());
    }

    private void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(Component.text(player.getName() + " left the game"));
        pluginManager.callEvent(event);
        online.remove(player.getUniqueId());
        print(event.quitMessage());
    }

    /**
     * Unlike Paper, where the kick message goes to the kicked player's client, here it is printed
     * on the console, and then the quit event runs as it does for a player leaving.
     */
    public void kick(Player player, String message) {
        out.println(message);
        quit(player);
    }

    private void print(Component message) {
        if (message != null) out.println(((TextComponent) message).content());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}

/*
 * Each test gets an empty temporary plugins folder, writes the bundled config.yml into it, builds
 * a Server there and types console lines through run. The tests then check the printed text and
 * the bans.yml and history.yml files the plug-in saves. An HTTP server on localhost is started
 * once for the whole class and answers update checks with a JSON list whose first version_number
 * is latestVersion. start must come first in a test, because run, configure, stored and ban all
 * use the config path or server it sets.
 */
package me.ofu.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpServer;

import me.ofu.ban.util.DurationUtil;
import me.ofu.ban.util.TimeUtil;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in into the stand-in server, in a temporary plugins folder, and drives it as the console does. */
class SentinelBanTest {

    /**
     * Shared by every test; it is created in startUpdateSite and stopped only after the last test.
     */
    private static HttpServer updateSite;
    /**
     * Volatile because the HTTP handler reads it on the server's own thread while the test thread
     * sets it.
     */
    private static volatile String latestVersion;

    @TempDir
    Path plugins;
    private Path config;
    /**
     * By default the update URL lands under /missing/, a path no context of the local site serves,
     * so ordinary tests get no version answer; the update test sets this to empty.
     */
    private String updatePath = "missing/";
    private Server server;
    /**
     * Collects everything the server prints; run resets it, so each run returns only its own
     * lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeAll
    static void startUpdateSite() throws Exception {
        // Port 0 lets the system pick a free port, which start reads back through
        // getAddress().getPort().
        updateSite = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updateSite.createContext("/sentinelban/version", exchange -> {
            // The first entry carries latestVersion and is followed by an older 0.1 entry.
            byte[] body = ("[{\"version_number\":\"" + latestVersion + "\"},{\"version_number\":\"0.1\"}]").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updateSite.start();
    }

    @AfterAll
    static void stopUpdateSite() {
        updateSite.stop(0);
    }

    /** Starts the server with the default config.yml, its update check pointed at updatePath on the local update site. */
    private void start() throws Exception {
        config = plugins.resolve("SentinelBan/config.yml");
        Files.createDirectories(config.getParent());
        String yaml = new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Swaps the Modrinth API base for the local site plus updatePath, so the check stays on
        // this machine and only the text after the base survives from the original URL.
        Files.writeString(config, yaml.replace("https://api.modrinth.com/v2/project/",
                "http://127.0.0.1:" + updateSite.getAddress().getPort() + "/" + updatePath));
        // Autoflush makes every println reach out at once, so run sees the output as soon as
        // dispatch returns.
        server = new Server(plugins.toFile(), new PrintStream(out, true));
    }

    /** Changes config.yml and reloads it through the plug-in's own command. */
    private void configure(String from, String to) throws Exception {
        // A plain text replace of every occurrence; for example, "-message: false" flips all keys
        // that end that way at once.
        Files.writeString(config, Files.readString(config).replace(from, to));
        assertTrue(run("sentinelban reload").contains("reloaded"));
    }

    /** What the console prints for these lines, colour codes left out. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) server.dispatch(line);
        // Drops each section sign together with the character after it, so "§cBanned" becomes
        // "Banned".
        return out.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    /**
     * Re-reads the file from disk on every call, so it sees what the plug-in last saved; it gives
     * null when the path is absent, which the tests check for lifted or refused bans.
     */
    private ConfigurationSection stored(String file, String path) {
        return YamlConfiguration.loadConfiguration(plugins.resolve("SentinelBan/" + file).toFile()).getConfigurationSection(path);
    }

    private ConfigurationSection ban(String player) {
        // Entries sit under bans.<UUID>, the UUID being the one derived from the player's name.
        return stored("bans.yml", "bans." + Bukkit.getOfflinePlayer(player).getUniqueId());
    }

    @Test
    void banByTemplateKicksStoresAndConfirms() throws Exception {
        start();
        run("join Steve");
        String output = run("ban Steve cheating");
        String id = ban("Steve").getString("banId");

        // The "cheating" template gives the reason Cheating and 30 days; this first block is the
        // kick message and the second is the confirmation to the console.
        assertTrue(output.contains("You are banned from this server.\nReason: Cheating\nBan ID: " + id + "\nTime left: 30d"));
        assertTrue(output.contains("Player banned\nPlayer: Steve\nReason: Cheating\nBan ID: " + id + "\nDuration: 30d"));
        assertFalse(Bukkit.getOfflinePlayer("Steve").isOnline());
        assertEquals("Cheating", stored("history.yml", "history." + Bukkit.getOfflinePlayer("Steve").getUniqueId() + "." + id)
                .getString("reason"));
    }

    @Test
    void banOtherEndsAfterItsTimeOrNever() throws Exception {
        start();
        // "other" takes a time and then a reason, and every remaining word joins the reason, which
        // gives "Griefing spawn".
        run("join Steve", "join Alex", "ban Steve other 1d Griefing spawn", "ban Alex other perm Hacking");

        assertEquals("Griefing spawn", ban("Steve").getString("reason"));
        // 1d is 86,400,000 ms between start and end.
        assertEquals(86_400_000L, ban("Steve").getLong("endTime") - ban("Steve").getLong("startTime"));
        // A permanent ban stores endTime -1.
        assertEquals(-1, ban("Alex").getLong("endTime"));
    }

    @Test
    void cheatingResetsMoneyInventoryAndEnderChest() throws Exception {
        start();
        configure("ender-chest-reset: false", "ender-chest-reset: true");
        String alex = Bukkit.getOfflinePlayer("Alex").getUniqueId().toString();
        Path enderChests = plugins.resolve("CustomEnderChest/data.yml");
        Files.createDirectories(enderChests.getParent());
        // The file holds Alex's items and one unrelated entry, to show that only the banned
        // player's key is removed.
        Files.writeString(enderChests, "players:\n  " + alex + ":\n    items: [pearl]\n  someone-else: {}\n");
        run("join Steve", "give Steve dirt", "enderchest Steve pearl", "money Steve 100");
        // Alex leaves before the bans, so his ban is applied while he is offline.
        run("join Alex", "give Alex stone", "enderchest Alex pearl", "quit Alex");

        run("ban Steve cheating", "ban Alex cheating");

        // Steve was online: balance 0.0 and both item lists empty. "money" with no amount just
        // prints the balance.
        assertEquals("0.0\ninventory [], ender chest []\n", run("money Steve", "inv Steve"));
        // The offline player's saved items stay until he joins again.
        assertEquals("inventory [stone], ender chest [pearl]\n", run("inv Alex"));
        assertFalse(Files.readString(enderChests).contains(alex));
        assertTrue(Files.readString(enderChests).contains("someone-else"));
        run("unban Alex", "join Alex");
        // The reset happens at the first join after the ban, even after an unban.
        assertEquals("inventory [], ender chest []\n", run("inv Alex"));
        run("give Alex stone", "quit Alex", "join Alex");
        // It happens only once; stone picked up afterwards survives a later rejoin.
        assertEquals("inventory [stone], ender chest []\n", run("inv Alex"));
    }

    @Test
    void unbanByIdAndByName() throws Exception {
        start();
        run("join Steve", "join Alex", "ban Steve spam", "ban Alex spam");

        assertTrue(run("unban " + ban("Steve").getString("banId")).contains("lifted"));
        assertTrue(run("unban Alex").contains("Alex unbanned"));
        assertEquals("Steve joined the game\nAlex joined the game\n", run("join Steve", "join Alex"));
    }

    @Test
    void banInfoListAndHistory() throws Exception {
        start();
        run("join Steve", "ban Steve spam");
        String id = ban("Steve").getString("banId");

        // The spam template lasts 12h, and a few milliseconds have passed, so about 11h 59m 59s is
        // left and the shown time starts with "11h 59m".
        assertTrue(run("baninfo " + id).contains("Player: Steve\nReason: Spamming\nBanned by: CONSOLE\nRemaining: 11h 59m"));
        // Lookup also works by player name in lower case.
        assertTrue(run("baninfo steve").contains("Ban ID: " + id));
        assertTrue(run("banlist").contains(id + " - Steve"));
        run("unban Steve");
        // History keeps the ban after it is lifted.
        assertTrue(run("banhistory Steve").contains(id + " - Spamming"));
    }

    @Test
    void reloadPicksUpChangedConfig() throws Exception {
        start();
        configure("reason: Spamming", "reason: Flooding chat");
        run("join Steve");

        assertTrue(run("ban Steve spam").contains("Reason: Flooding chat"));
    }

    @Test
    void tabCompletion() throws Exception {
        start();
        run("join Steve", "join Sam", "ban Sam spam");
        String id = ban("Sam").getString("banId");

        // Each tab line prints its suggestions joined by spaces. A trailing space gives an empty
        // last word, so every template is listed. Unban offers both the name and the ID, baninfo
        // only the ID, and "St" drops Sam. The final "" accounts for the last newline.
        assertEquals(String.join("\n", "Steve Sam", "cheating griefing spam other", "perm", "Sam " + id, id, "Steve", "reload", ""),
                run("tab ban S", "tab ban Steve ", "tab ban Steve other p", "tab unban ", "tab baninfo ",
                        "tab banhistory St", "tab sentinelban r"));
    }

    @Test
    void loginRefusesBannedAndLiftsExpiredBans() throws Exception {
        start();
        run("join Steve", "join Alex", "give Alex stone", "ban Steve other perm Hacking", "ban Alex other 0m Test");
        // Lets the 0-minute ban's end time fall into the past before the next login.
        Thread.sleep(5);

        String output = run("join Steve", "join Alex");

        assertTrue(output.startsWith("SentinelBan\n\nYou are banned from this server.\nReason: Hacking"));
        assertTrue(output.contains("Time left: Permanent"));
        assertFalse(output.contains("Steve joined the game"));
        // Alex's expired ban is lifted during the login, so he joins normally and keeps his items,
        // because no reset applies to an "other" ban.
        assertTrue(output.endsWith("Alex joined the game\n"));
        assertEquals(null, ban("Alex"));
        assertEquals("inventory [stone], ender chest []\n", run("inv Alex"));
    }

    @Test
    void joinQuitAndDeathMessagesHiddenBySettings() throws Exception {
        start();
        assertEquals("Steve joined the game\nSteve died\nSteve left the game\n", run("join Steve", "kill Steve", "quit Steve"));

        configure("-message: false", "-message: true");
        // With the three messages hidden, none of the events prints anything.
        assertEquals("", run("join Steve", "kill Steve", "quit Steve"));
    }

    @Test
    void updateCheckLogsOnlyANewerVersion() throws Exception {
        BlockingQueue<String> logged = new LinkedBlockingQueue<>();
        // This is the logger named for the plug-in. The handler keeps only INFO records logged
        // from UpdateChecker.
        Logger logger = Logger.getLogger("SentinelBan");
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                if (record.getLevel() == Level.INFO && record.getSourceClassName().equals(UpdateChecker.class.getName())) {
                    // A blocking queue because the check logs from another thread; poll then waits
                    // up to ten seconds for the message.
                    logged.add(record.getMessage());
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            // An empty prefix lets the update URL reach the /sentinelban/version context served
            // above.
            updatePath = "";
            latestVersion = "9.9.9";
            start();
            assertEquals("A newer version of SentinelBan is out: 9.9.9 (running 1.0.0).", logged.poll(10, TimeUnit.SECONDS));

            latestVersion = "1.0.0";
            // The second start rewrites config.yml in the same folder and builds a fresh server,
            // so the check runs again against the new latestVersion.
            start();
            assertEquals("SentinelBan is up to date (1.0.0).", logged.poll(10, TimeUnit.SECONDS));
        } finally {
            // The logger is global for the JVM, so the handler is removed even when an assertion
            // fails, or it would keep collecting records in later tests.
            logger.removeHandler(handler);
        }
    }

    @Test
    void commandErrors() throws Exception {
        start();
        run("join Steve", "join Alex", "ban Alex spam");

        // Each failing command prints one line; a ban with missing words prints the usage line of
        // its form.
        assertEquals(String.join("\n", "That player has never played here.", "Unknown ban template.",
                        "/ban <player> <reason>", "/ban <player> other <time> <reason>",
                        "No active ban with that ID or player.", ""),
                run("ban Nobody spam", "ban Steve nosuch", "ban Steve", "ban Steve other 1d", "baninfo NOSUCHID"));
        // None of the failed commands stored a ban for Steve.
        assertEquals(null, ban("Steve"));
    }

    @Test
    void durationsAndTimes() {
        // Units map to milliseconds: m as 60,000, h as 3,600,000 and d as 86,400,000; "perm" gives
        // -1.
        assertEquals(30 * 60_000L, DurationUtil.parse("30m"));
        assertEquals(12 * 3_600_000L, DurationUtil.parse("12h"));
        assertEquals(7 * 86_400_000L, DurationUtil.parse("7d"));
        assertEquals(-1, DurationUtil.parse("perm"));

        // 86,400,000 + 7,200,000 + 180,000 + 4,000 = 93,784,000.
        assertEquals("1d 2h 3m 4s", TimeUtil.format(93_784_000L));
        // Units that are zero are left out, and the leftover 999 ms is dropped rather than
        // rounded.
        assertEquals("1d 4s", TimeUtil.format(86_404_999L));
        // Anything under a second prints as 0s.
        assertEquals("0s", TimeUtil.format(999));
    }
}

/*
 * Looks up the newest published version of this project on a background thread and logs whether it
 * matches the running one. The URL and the running version are read on the calling thread. The
 * thread fetches the answer body, takes the first version_number the regex finds, and reports only
 * through the plugin's logger.
 */
package me.ofu.ban;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateChecker {

    private static final Pattern VERSION_NUMBER = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]+)\"");

    private final BanPlugin plugin;
    private final String slug;

    public UpdateChecker(BanPlugin plugin, String slug) {
        this.plugin = plugin;
        this.slug = slug;
    }

    /**
     * Asks the plugin site (settings.update-url, Modrinth's API by default) for the newest
     * version of this project, off the server thread, and logs whether it is newer.
     */
    public void checkForUpdates() {
        // The slug is appended straight after the configured base, so a custom update-url needs
        // its trailing slash: a base ending in project/ with slug abc gives project/abc/version.
        String url = plugin.getConfig().getString("settings.update-url", "https://api.modrinth.com/v2/project/")
                + slug + "/version";
        String current = plugin.getDescription().getVersion();

        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setRequestProperty("User-Agent", "SentinelBan/" + current);

                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }

                // Versions come newest first.
                Matcher latest = VERSION_NUMBER.matcher(body);
                if (!latest.find()) throw new IOException("no version_number in the answer");

                // This is a plain string equality test, so any other value, even an older one, is
                // logged as newer.
                if (latest.group(1).equals(current)) {
                    plugin.getLogger().info("SentinelBan is up to date (" + current + ").");
                } else {
                    plugin.getLogger().info("A newer version of SentinelBan is out: " + latest.group(1)
                            + " (running " + current + ").");
                }
            } catch (IOException e) {
                // HTTP error statuses also land here, because getInputStream throws IOException
                // for them.
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        }, "SentinelBan update check").start();
    }
}

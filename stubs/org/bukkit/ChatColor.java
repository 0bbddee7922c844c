// Stand-in for the Paper API, which is not served by the registries reached here.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orxA-FK-ORX])", "\u00a7");
    }
}

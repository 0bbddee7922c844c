package me.ofu.ban.util;

import me.ofu.ban.model.BanData;

public class BanMessageUtil {

    public static String create(BanData ban, String timeLeft) {

        StringBuilder message = new StringBuilder();

        for (int i = 1; i <= 7; i++) {

            String line = Lang.get("ban-screen.line" + i);

            line = line
                    .replace("%id%", ban.getBanId())
                    .replace("%reason%", ban.getReason())
                    .replace("%time%", timeLeft);

            message.append(line);

            if (i != 7) message.append("\n");
        }

        return message.toString();
    }
}

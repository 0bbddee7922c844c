package me.ofu.ban.util;

public class DurationUtil {

    public static long parse(String input) {

        if (input.equalsIgnoreCase("perm")) return -1;

        long value = Long.parseLong(input.substring(0, input.length() - 1));
        char unit = input.charAt(input.length() - 1);

        return switch (unit) {
            case 'm' -> value * 60 * 1000;
            case 'h' -> value * 60 * 60 * 1000;
            case 'd' -> value * 24 * 60 * 60 * 1000;
            default -> 0;
        };
    }
}

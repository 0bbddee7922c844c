/*
 * Builds random eight-character ban IDs from uppercase letters and digits with SecureRandom,
 * giving 36^8, about 2.8 trillion, combinations. Uniqueness is not checked here.
 */
package me.ofu.ban.util;

import java.security.SecureRandom;

public class BanIdUtil {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate() {

        StringBuilder id = new StringBuilder();

        for (int i = 0; i < 8; i++) {
            id.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }

        return id.toString();
    }
}

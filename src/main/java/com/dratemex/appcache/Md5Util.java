/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null when hashing throws.
 * The text is encoded with the platform default charset, and a null text throws inside the try, so
 * it also gives null.
 */
package com.dratemex.appcache;

import java.security.MessageDigest;

public final class Md5Util {
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte[] bytes = digest.digest();
            if (bytes == null) {
                return null;
            }
            int len = bytes.length;
            StringBuilder result = new StringBuilder(len * 2);
            for (int i = 0; i < len; i++) {
                // Each byte gives two digits, high nibble first. For byte 0xA5, (0xA5 & 240) >>> 4
                // is 10, giving 'a', and 0xA5 & 15 is 5, giving '5'.
                result.append("0123456789abcdef".charAt((bytes[i] & 240) >>> 4));
                result.append("0123456789abcdef".charAt(bytes[i] & 15));
            }
            return result.toString();
        } catch (Exception e) {
            return null;
        }
    }
}

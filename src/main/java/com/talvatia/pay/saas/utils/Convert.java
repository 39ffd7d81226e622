/*
 * Computes the MD5 digest of a text's UTF-8 bytes and writes it out as upper-case hexadecimal.
 */
package com.talvatia.pay.saas.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Convert {

    /**
     * The MD5 digest of the text's UTF-8 bytes, as 32 hex digits (upper case).
     */
    public static String MD5EncodeToHex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a negative byte into 0 to 255, so byte -1 prints as "FF" and byte
                // 10 prints as "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Hex-encodes an MD5 digest of the text using the JDK's MessageDigest.
 */
package com.android.commonbase.Utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How the app encrypts a password before it sends or stores it.
 */
public class EncryptUtils {

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String encrypt(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads each byte to two digits and prints a negative byte unsigned, so 5
                // gives "05" and -1 gives "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps a checked exception that is
            // not expected to occur.
            throw new IllegalStateException(e);
        }
    }
}

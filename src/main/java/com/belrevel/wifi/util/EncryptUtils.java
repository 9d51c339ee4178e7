/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 upper-case hex
 * digits.
 */
package com.belrevel.wifi.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing.
 */
public class EncryptUtils {

    /**
     * The MD5 of the UTF-8 text as upper-case hex ("" for null).
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask maps each byte to 0 to 255, so the byte -1 prints as "FF".
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm gives "", the same as null input.
            return "";
        }
    }
}

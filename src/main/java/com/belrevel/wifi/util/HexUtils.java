package com.belrevel.wifi.util;

/**
 * Hex text to number.
 */
public class HexUtils {

    /**
     * "FF0000" -> 0xFF0000 (up to 8 digits); 0 when the text is not hex.
     */
    public static int HexToInt(String hex) {
        try {
            // Parsed as a long so that 8 digits above 7FFFFFFF fit; the cast turns FFFFFFFF into
            // -1. Null also gives 0.
            return (int) Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Formats RGB channels as six upper-case hex digits, each masked to its low 8 bits, so 256 prints
 * as "00".
 */
package com.belrevel.wifi.util.RGB;

/**
 * Colour conversions.
 */
public class ColorUtils {

    /**
     * (255, 0, 16) -> "FF0010".
     */
    public static String convertRGBToHex(int r, int g, int b) {
        return String.format("%02X%02X%02X", r & 0xFF, g & 0xFF, b & 0xFF);
    }
}

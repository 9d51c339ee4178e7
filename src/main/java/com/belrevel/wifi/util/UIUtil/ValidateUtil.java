/*
 * Checks that trimmed text has the form local part, "@", then a domain with at least one dot.
 */
package com.belrevel.wifi.util.UIUtil;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class ValidateUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}

/*
 * Provides a static null-or-empty string check; the private constructor prevents instances.
 */
package com.belrevel.wifi.util.UIUtil;

public class StringUtil {

    private static final String TAG="StringUtil";

    private StringUtil() {
    }

	public static boolean isEmptyOrNull(String str) {
		return (str == null) || (str.length() == 0);
	}
}

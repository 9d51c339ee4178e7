package com.belrevel.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrevel.wifi.app.ApplicationContextHolder;

/**
 * App settings in the shared preferences file "config".
 */
public class SPUtils {

    private static SharedPreferences prefs() {
        // A separate file from MyMusicUtil's "music".
        return ApplicationContextHolder.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Stores the value by its type; other objects are stored as their text, null removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types become text; for example, a Double 1.5 is stored as "1.5" and must be
            // read with getString.
            editor.putString(key, value.toString());
        }
        // apply writes in the background, but reads see the value at once.
        editor.apply();
    }

    public static int getInteger(String key, int def) {
        // A key must be read with the type it was stored with. getInt on a stored string throws
        // ClassCastException.
        return prefs().getInt(key, def);
    }

    /**
     * The stored text, "" when absent.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }
}

package com.belrevel.wifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.MusicInfo;

import java.util.List;

/**
 * Music player settings ("id" of the current song, "mode" play mode, "path") and the play list.
 */
public class MyMusicUtil {

    private static SharedPreferences prefs() {
        // A separate file from SPUtils' "config", so the same key in each is independent.
        return ApplicationContextHolder.getContext().getSharedPreferences("music", Context.MODE_PRIVATE);
    }

    /**
     * The stored number, 0 when absent (no song; play mode 0 = in order).
     */
    public static int getIntShared(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setShared(String key, int value) {
        // apply writes to disk in the background, but reads see the new value at once.
        prefs().edit().putInt(key, value).apply();
    }

    public static void setShared(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The play list: every song of the music table.
     */
    public static List<MusicInfo> getCurPlayList(Context context) {
        // Each call asks DBManager again.
        return DBManager.getInstance(context).getAllMusicFromMusicTable();
    }
}

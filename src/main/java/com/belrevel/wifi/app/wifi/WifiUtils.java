package com.belrevel.wifi.app.wifi;

import android.content.Context;

/**
 * The Wi-Fi helper that WifiActivity creates; the screen calls none of its members.
 */
public class WifiUtils {

    /**
     * The context is neither used nor kept.
     */
    public WifiUtils(Context context) {
    }
}

package com.belrevel.wifi.app.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds the system Wi-Fi manager.
 */
public class WifiUtils {

    private final WifiManager mWifiManager;

    public WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}

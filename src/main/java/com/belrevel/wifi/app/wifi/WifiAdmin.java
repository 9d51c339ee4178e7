/*
 * Wraps the system WifiManager, taken from the application context, to request scans and read back
 * the networks found. startScan only asks for a scan; getWifiList reads whatever results the
 * system holds at the time of the call, which can be from an earlier scan or empty. If the service
 * is unavailable, both calls do nothing or return an empty list.
 */
package com.belrevel.wifi.app.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts Wi-Fi scans and lists the networks found.
 */
public class WifiAdmin {

    private final WifiManager mWifiManager;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void startScan() {
        if (mWifiManager != null) {
            mWifiManager.startScan();
        }
    }

    /**
     * The last scan results that have a network name; never null.
     */
    public List<ScanResult> getWifiList() {
        List<ScanResult> list = new ArrayList<>();
        List<ScanResult> results = mWifiManager == null ? null : mWifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Results with a null or empty SSID, such as hidden networks, are skipped.
                if (result.SSID != null && result.SSID.length() > 0) {
                    list.add(result);
                }
            }
        }
        return list;
    }
}

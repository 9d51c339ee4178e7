/*
 * Listens for connectivity-change broadcasts. When a network is connected, it reports to the
 * callback held in ToolbarActivity.evevt whether the network's extra info names one of the
 * expected devices, and passes that name along.
 */
package com.belrevel.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrevel.wifi.ui.activity.base.ToolbarActivity;

/**
 * WIFI 状态接收器
 */

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "xujun";
    public static final String TAG1 = "xxx";
    private int wifiControl = 0 ;
    public NetEvevt evevt ;

    /**
     * Captures the callback at construction, but it may still be null here, which is why onReceive
     * reads it again.
     */
    public NetworkConnectChangedReceiver(){
        evevt = ToolbarActivity.evevt;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // Re-read on every broadcast so that a callback registered after this receiver was
            // created is picked up.
            evevt = ToolbarActivity.evevt;
            // Disconnected or absent networks produce no callback at all.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                // A connected network with null extra info is not a device's network. The flag is
                // true when the name contains any of the three substrings.
                if (evevt!=null)
                    evevt.onNetChange(activeNetwork.getExtraInfo() != null && (activeNetwork.getExtraInfo().contains("Mango") || activeNetwork.getExtraInfo().contains("Light") || activeNetwork.getExtraInfo().contains("Aegool")), activeNetwork.getExtraInfo());
            }

        }
    }

    public interface NetEvevt{
        void onNetChange(boolean isMango, String name);
    }

}

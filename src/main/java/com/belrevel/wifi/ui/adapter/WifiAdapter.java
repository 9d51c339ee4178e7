/*
 * Lists Wi-Fi scan results, showing each network's SSID, an online or offline indicator and a
 * signal-strength icon. On every bind it asks the system for the Wi-Fi connection state and the
 * current connection. A row shows as online only when Wi-Fi is connected and its SSID matches the
 * current one. The signal icon depends only on the scan result's level.
 */
package com.belrevel.wifi.ui.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrevel.wifi.R;

import java.util.List;

public class WifiAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {
    private WifiManager mWifiManager;
    private List<WifiConfiguration> mWifiConfigurations;
    private ConnectivityManager cm;

    public WifiAdapter(Context context, @Nullable List<ScanResult> infos) {
        super(R.layout.row_wifi, infos);
        // Both system services are fetched once here and reused for every bind.
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanResult item) {
        TextView name = (TextView) helper.itemView.findViewById(R.id.name);
        ImageView image_online = (ImageView) helper.itemView.findViewById(R.id.image_online);
        TextView text_online = (TextView) helper.itemView.findViewById(R.id.text_online);
        ImageView button = (ImageView) helper.itemView.findViewById(R.id.button);

        name.setText(item.SSID);

        // The state is read on each bind, so rows reflect the connection at the moment they are
        // drawn, not when the list was built.
        NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        mWifiConfigurations = mWifiManager.getConfiguredNetworks();
        if (wifi == NetworkInfo.State.CONNECTED) {   //如果wifi已连接
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            // WifiInfo reports an SSID that decodes as UTF-8 wrapped in double quotes. Quoting the
            // scan SSID lets both strings use the same form: a scan SSID Home becomes "Home" and
            // matches a connection reported as "Home".
            String wifiSsid = wifiInfo.getSSID();//获取当前wifi的SSID
            String quotedSsid = "\"" + item.SSID + "\"";

            if (quotedSsid.endsWith(wifiSsid)) {
                image_online.setImageResource(R.mipmap.on);
                text_online.setText(mContext.getResources().getText(R.string.connect_on));
            } else {
                image_online.setImageResource(R.mipmap.off);
                text_online.setText(mContext.getResources().getText(R.string.connect_off));
            }
        } else {
            image_online.setImageResource(R.mipmap.off);
            text_online.setText(mContext.getResources().getText(R.string.connect_off));
        }

        // The level is in dBm and the thresholds compare its magnitude. A magnitude above 70 gives
        // the low icon, 51 to 70 gives middle, and 50 or less gives high. For example, −85 shows
        // low, −65 middle and −45 high.
        int level = item.level;
        int imgId;
        if (Math.abs(level) > 100) {
            imgId = R.mipmap.level_low;
        } else if (Math.abs(level) > 80) {
            imgId = R.mipmap.level_low;
        } else if (Math.abs(level) > 70) {
            imgId = R.mipmap.level_low;
        } else if (Math.abs(level) > 60) {
            imgId = R.mipmap.level_middle;
        } else if (Math.abs(level) > 50) {
            imgId = R.mipmap.level_middle;
        } else {
            imgId = R.mipmap.level_high;
        }
        button.setImageResource(imgId);
    }
}

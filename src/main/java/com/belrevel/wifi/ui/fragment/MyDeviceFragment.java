/*
 * Shows the saved devices and marks which are reachable by broadcasting a discovery probe over UDP
 * and collecting answers for SEARCH_TIME_MS. onResume loads the list from DBManager and starts a
 * search, and pull-to-refresh starts another. Each answer in onReceive updates or adds a device,
 * records its MAC in mOnlineMacs and saves it. When the window ends, mSearchEnd recomputes every
 * device's online flag from that set and saves the list. Online devices can be switched on or off
 * from their row button, or tapped to open their control screen.
 */
package com.belrevel.wifi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.http.udp.UdpClientConfig;
import com.belrevel.wifi.http.udp.XUdp;
import com.belrevel.wifi.http.udp.bean.TargetInfo;
import com.belrevel.wifi.http.udp.bean.TcpMsg;
import com.belrevel.wifi.http.udp.bean.UdpMsg;
import com.belrevel.wifi.http.udp.listener.UdpClientListener;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.ControlTemperatureActivity;
import com.belrevel.wifi.ui.activity.SettingActivity;
import com.belrevel.wifi.ui.fragment.base.ToolbarFragment;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.CodeUtil;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.JsonUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * My devices tab: the saved devices plus those answering a LAN search (UDP broadcast), each with
 * an on/off button; a tap opens the device's control screen.
 */
public class MyDeviceFragment extends ToolbarFragment implements UdpClientListener {

    /**
     * Length of the listening window: mSearchEnd runs 3000 ms after the probe is sent unless
     * stopSearch cancels it first.
     */
    private static final long SEARCH_TIME_MS = 3000;

    private DBManager dbManager;
    private DeviceAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Non-null only while a search is running; stopSearch closes it and sets it back to null.
     */
    private XUdp mXUdp;
    /**
     * Macs that answered the latest search; these (and cloud-controlled devices) count as online.
     */
    private final Set<String> mOnlineMacs = new HashSet<>();
    private final Handler mHandler = new Handler();
    /**
     * Ends the window. A device that did not answer and is not remote-controlled is marked offline
     * and saved that way, even if it was online before.
     */
    private final Runnable mSearchEnd = new Runnable() {
        @Override
        public void run() {
            stopSearch();
            for (Device device : mAdapter.getData()) {
                device.setOnline(isOnline(device));
                dbManager.saveDevice(device);
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_toolbar_white;
    }

    @Override
    public void initParams(Bundle savedInstance) {
        dbManager = DBManager.getInstance(mActivity);
        mAdapter = new DeviceAdapter();
    }

    @Override
    public void initToolbar(View view) {
        setTitle(getResources().getString(R.string.tab_my_mango));
        setLeftImage(R.mipmap.avatar);
        mToolbarLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            }
        });
    }

    @Override
    public void initViews(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.refreshlayout);
        RecyclerView recyclerView = view.findViewById(R.id.rv);
        UIUtil.getInstance().initListView(mActivity, mSwipeRefreshLayout, recyclerView, mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                search();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openControl(mAdapter.getItem(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.button) {
                    switchDevice(position);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadDevices();
        search();
    }

    @Override
    public void onPause() {
        // The direct-link screen uses the same UDP port, so the search never outlives this page.
        stopSearch();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        stopSearch();
        super.onDestroyView();
    }

    @Override
    public void updateUI() {
        // mAdapter stays null until initParams has run, so a call before then does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOnline(Device device) {
        // Remote-controlled devices count as online whether or not they answered. Example: remote
        // false and MAC absent from mOnlineMacs gives offline.
        return device.isRemoteControl() || mOnlineMacs.contains(device.getMac());
    }

    /**
     * Shows the saved devices.
     */
    private void loadDevices() {
        // When called from onResume, mOnlineMacs still holds the previous search's answers,
        // because search clears it only afterwards, so the old online flags are shown until the
        // new window ends.
        List<Device> list = new ArrayList<>();
        List<Device> saved = dbManager.getAllDevice();
        // A null result from the database shows an empty list.
        if (saved != null) {
            for (Device device : saved) {
                device.setOnline(isOnline(device));
                list.add(device);
            }
        }
        // The adapter gets a new list, so any devices that onReceive added but the database lacks
        // are dropped here.
        mAdapter.setNewData(list);
    }

    /**
     * Broadcasts the discovery probe; answers arrive in onReceive until SEARCH_TIME_MS has passed.
     */
    private void search() {
        // Cancels any pending mSearchEnd and closes the previous client, so at most one search and
        // one end timer exist at a time.
        stopSearch();
        // Only answers to this probe count towards online.
        mOnlineMacs.clear();
        mXUdp = XUdp.getUdpClient();
        mXUdp.addUdpClientListener(this);
        mXUdp.config(new UdpClientConfig.Builder().setLocalPort(8989).create());
        mXUdp.sendMsg(new UdpMsg("AABBCCAreYouaMangoLight", new TargetInfo(CodeUtil.IP_BROADCAST, 12476), TcpMsg.MsgType.Send), true);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // The same Runnable is posted each time, so removeCallbacks in stopSearch can cancel it.
        mHandler.postDelayed(mSearchEnd, SEARCH_TIME_MS);
    }

    private void stopSearch() {
        // Removed first so a pending end cannot run after a manual stop and rebuild the online
        // flags.
        mHandler.removeCallbacks(mSearchEnd);
        if (mXUdp != null) {
            // The listener is removed before the socket closes, so this fragment gets no more
            // callbacks from the old client.
            mXUdp.removeUdpClientListener(this);
            mXUdp.stopUdpServer();
            mXUdp.closeSocket();
            mXUdp = null;
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStarted(XUdp client) {
    }

    @Override
    public void onStoped(XUdp client) {
    }

    @Override
    public void onSended(XUdp client, UdpMsg udpMsg) {
    }

    /**
     * A device answered: it is shown online (added when new) and saved.
     */
    @Override
    public void onReceive(XUdp client, UdpMsg udpMsg) {
        JSONObject json = udpMsg.getSourceData();
        String mac = JsonUtil.getString(json, "MAC");
        // Answers without a JSON body or a non-empty MAC are ignored.
        if (json == null || mac == null || mac.isEmpty()) {
            return;
        }
        Device device = null;
        // Answers are matched to listed devices by MAC, so a device already saved keeps its id and
        // name.
        for (Device d : mAdapter.getData()) {
            if (mac.equals(d.getMac())) {
                device = d;
            }
        }
        // An unknown MAC becomes a new unbound, local-only device, named after its MAC without
        // colons, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        if (device == null) {
            device = new Device();
            device.setId(JsonUtil.getLong(json, "ID"));
            device.setMac(mac);
            device.setName(mac.replace(":", ""));
            device.setCreate_time(DateUtil.getDateString(new Date()));
            device.setIsBind(false);
            device.setRemoteControl(false);
            mAdapter.addData(device);
        }
        String ip = JsonUtil.getString(json, "IP");
        device.setIp("0.0.0.0".equals(ip) ? CodeUtil.IP_LINK_DIRECT : ip);
        device.setType(JsonUtil.getInt(json, "Type"));
        // STATUS 1 means on; any other value, or none, means off.
        device.setLightOn(JsonUtil.getInt(json, "STATUS") == 1);
        String version = JsonUtil.getString(json, "VER");
        // A missing or empty VER defaults to "V0.9", the same default openControl uses.
        device.setVersion(version == null || version.isEmpty() ? "V0.9" : version);
        device.setOnline(true);
        // Recorded so that mSearchEnd keeps this device online when the window ends.
        mOnlineMacs.add(mac);
        dbManager.saveDevice(device);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(XUdp client, String msg, Exception e) {
        // Only the refresh indicator stops; the timer stays pending, so mSearchEnd still runs and
        // closes the client.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * On/off through CmdUtils; mActivity is the MainActivity, which sends the command over HTTP.
     */
    private void switchDevice(int position) {
        Device device = mAdapter.getItem(position);
        // Offline devices get a toast instead of a command.
        if (device == null || !device.getOnline()) {
            Toast.makeText(mActivity, R.string.my_device_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        // The device goes into AppData before the command is sent, since sendShut receives only
        // the activity and the shut type.
        AppData.getInstance().setmDeviceInfo(device);
        // A device that is on gets SHUPDOWN, one that is off gets STARTUP; the ordinal is what is
        // sent.
        CmdUtils.sendShut(mActivity, device.isLightOn() ? ControlParams.SHUT_TYPE.SHUPDOWN.ordinal()
                : ControlParams.SHUT_TYPE.STARTUP.ordinal());
        // The state is flipped locally without waiting for a reply; the next search answer's
        // STATUS overwrites it.
        device.setLightOn(!device.isLightOn());
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Opens the control screen of the device's type, as the direct-link screen does.
     */
    private void openControl(Device device) {
        if (device == null || !device.getOnline()) {
            Toast.makeText(mActivity, R.string.my_device_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        AppData.getInstance().setmDeviceInfo(device);
        AppData.getInstance().setVersion(device.getVersion() == null ? "V0.9" : device.getVersion());
        // Type 3 opens ControlTemperatureActivity; every other type opens ControlActivity.
        Intent intent = new Intent(mActivity, device.getType() == 3 ? ControlTemperatureActivity.class : ControlActivity.class);
        intent.putExtra("name", device.getName());
        startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }

    /**
     * Starts empty; loadDevices and onReceive fill it.
     */
    private static class DeviceAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {

        DeviceAdapter() {
            super(R.layout.row_device, new ArrayList<Device>());
        }

        @Override
        protected void convert(BaseViewHolder helper, Device item) {
            helper.setText(R.id.name, item.getName());
            helper.setImageResource(R.id.button, item.isLightOn() ? R.mipmap.button_on : R.mipmap.button_off);
            // Only the name is dimmed for offline rows; the button still reacts, and switchDevice
            // then shows the offline toast.
            helper.getView(R.id.name).setAlpha(item.getOnline() ? 1f : 0.4f);
            // Without this registration, button taps would not reach onItemChildClick.
            helper.addOnClickListener(R.id.button);
        }
    }
}

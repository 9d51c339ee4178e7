/*
 * Finds a device on the local link by UDP, then lets the user either configure its Wi-Fi or open
 * the control screen that matches its type, and keeps a WebSocket open to every device AppData
 * already lists. Discovery runs from initData: sendUdp tears down any earlier UDP client and sends
 * a probe, and the listener callbacks show and hide the waiting view while onReceive turns each
 * reply into mDevice. Both buttons act only once mDevice is set. The UDP client is closed on pause
 * and destroy, the sockets only on destroy, and WebSocket replies either mark a light status or
 * are rebroadcast locally.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.http.udp.UdpClientConfig;
import com.belrevel.wifi.http.udp.XUdp;
import com.belrevel.wifi.http.udp.bean.TargetInfo;
import com.belrevel.wifi.http.udp.bean.TcpMsg;
import com.belrevel.wifi.http.udp.bean.UdpMsg;
import com.belrevel.wifi.http.udp.listener.UdpClientListener;
import com.belrevel.wifi.http.websocket.WsManager;
import com.belrevel.wifi.http.websocket.listener.WsStatusListener;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.CodeUtil;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.JsonUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainLinkDirectActivity extends ToolbarActivity implements View.OnClickListener, UdpClientListener {

    /**
     * Null after closeXUdp; sendUdp and sendUdp2 create it again.
     */
    private XUdp mXUdp;

    /**
     * 设备最新信息
     */
    private Device mDevice;

    /**
     * One WebSocket manager per known device, keyed by MAC. sendMessage looks devices up here, and
     * onDestroy stops every entry.
     */
    private Map<String, WsManager> mServerConnectionMap = new HashMap<>();

    /**
     * websocket消息接收监听
     */
    private WsStatusListener ws_listener = new WsStatusListener() {
        @Override
        public void onMessage(String mac, String message) {
            // A reply of exactly 200 saves the device's light status through AppData and sets
            // RESULT_OK for the caller. Any other text is rebroadcast locally under the
            // refresh_timer action, with the text in the msg extra.
            if ("200".equals(message)) {
                AppData.getInstance().saveDeviceLightStatus(MainLinkDirectActivity.this, mac);
                setResult(RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.belrevel.ui.refresh_timer");
                intent.putExtra("msg", message);
                LocalBroadcastManager.getInstance(MainLinkDirectActivity.this).sendBroadcast(intent);
            }
            Log.i("websocket receive : ", message);
        }
    };

    private boolean isLoadData = false;

    @Override
    public void initParams() {
        // Runs only when AppData already has a device list. Each device gets a connection to port
        // 81 of its IP, and a repeated MAC replaces the earlier map entry.
        if (AppData.getInstance().getmDeviceList() != null)
            for (Device info : AppData.getInstance().getmDeviceList()) {
                mServerConnectionMap.put(info.getMac(), WsManager.newBuild(MainLinkDirectActivity.this, info.getMac(), "ws://" + info.getIp() + ":81"));
                mServerConnectionMap.get(info.getMac()).setWsStatusListener(ws_listener);
                mServerConnectionMap.get(info.getMac()).startConnect();
            }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main_linkdirect;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.linkdirect_title));
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_button).setOnClickListener(this);
        findViewById(R.id.id_button2).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Starts discovery toward the link-direct address.
        sendUdp();
    }

    /**
     * 局域网搜索设备
     */
    private void sendUdp() {
        // The probe goes to CodeUtil.IP_LINK_DIRECT on port 12476 from local port 8989. Any
        // earlier client is stopped, unregistered and closed first, so its socket and listener do
        // not carry over into the new one.
        TargetInfo targetInfo = new TargetInfo(CodeUtil.IP_LINK_DIRECT, 12476);

        if (mXUdp != null) {
            mXUdp.stopUdpServer();
            mXUdp.removeUdpClientListener(this);
            mXUdp.closeSocket();
            mXUdp = null;
        }
        // 创建或者获取
        mXUdp = XUdp.getUdpClient();
        // 添加状态回调监听
        mXUdp.addUdpClientListener(this);
        // 设置参数：
        mXUdp.config(new UdpClientConfig.Builder().setLocalPort(8989).create());

        // Cleared for each new search, so onError can tell whether this round has received a reply
        // yet.
        isLoadData = false;

        // 发送数据
        mXUdp.sendMsg(new UdpMsg("AABBCCAreYouaMangoLight", targetInfo, TcpMsg.MsgType.Send), true);

    }

    /**
     * 局域网重新搜索设备
     */
    private void sendUdp2() {
        // Follows the same sequence as sendUdp, but aims the probe at CodeUtil.IP_BROADCAST
        // instead of the link-direct address.
        TargetInfo targetInfo = new TargetInfo(CodeUtil.IP_BROADCAST, 12476);

        if (mXUdp != null) {
            mXUdp.stopUdpServer();
            mXUdp.removeUdpClientListener(this);
            mXUdp.closeSocket();
            mXUdp = null;
        }
        // 创建或者获取
        mXUdp = XUdp.getUdpClient();
        // 添加状态回调监听
        mXUdp.addUdpClientListener(this);
        // 设置参数：
        mXUdp.config(new UdpClientConfig.Builder().setLocalPort(8989).create());

        isLoadData = false;

        // 发送数据
        mXUdp.sendMsg(new UdpMsg("AABBCCAreYouaMangoLight", targetInfo, TcpMsg.MsgType.Send), true);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            /**
             * 配置设备
             */
            case R.id.id_button:
                // Both buttons do nothing until a UDP reply has set mDevice. The chosen device
                // reaches the next screen through AppData; the control screen additionally gets
                // the name extra.
                if (mDevice != null) {
                    AppData.getInstance().setmDeviceInfo(mDevice);
                    intent = new Intent(MainLinkDirectActivity.this, WifiSetActivity.class);

                    // Uses request code 100; onActivityResult only passes the result on to the
                    // base class.
                    startActivityForResult(intent, 100);
                }
                break;
            /**
             * 控制设备
             */
            case R.id.id_button2:
                if (mDevice != null) {
                    AppData.getInstance().setmDeviceInfo(mDevice);
                    AppData.getInstance().setVersion(mDevice.getVersion());
                    // Types 0, 1, 2 and 4 open ControlActivity, and type 3 opens
                    // ControlTemperatureActivity. The device's version is stored in AppData before
                    // either screen opens.
                    switch (mDevice.getType()) {
                        case 0:
                        case 1:
                        case 4:
                            intent = new Intent(MainLinkDirectActivity.this, ControlActivity.class);
                            break;
                        case 2:
                            intent = new Intent(MainLinkDirectActivity.this, ControlActivity.class);
                            break;
                        case 3:
                            intent = new Intent(MainLinkDirectActivity.this, ControlTemperatureActivity.class);
                            break;
                        default:
                            break;
                    }
                    intent.putExtra("name", mDevice.getName());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The waiting view shown here is hidden by onStoped, by onReceive, or by onError when no reply
     * has arrived.
     */
    @Override
    public void onStarted(XUdp client) {
        LoadingView.showWaiting(this);
    }

    @Override
    public void onStoped(XUdp client) {
        LoadingView.hideWaiting(this);
    }

    @Override
    public void onSended(XUdp client, UdpMsg udpMsg) {
    }

    @Override
    public void onReceive(XUdp client, UdpMsg udpMsg) {

        // Builds the device from the reply's JSON fields ID, MAC, IP, Type, STATUS and VER. It is
        // marked online, unbound and without remote control, with the current time as its creation
        // time.
        Device info = new Device();
        info.setId(JsonUtil.getLong(udpMsg.getSourceData(), "ID"));
        info.setMac(JsonUtil.getString(udpMsg.getSourceData(), "MAC"));
        // The name is the MAC without colons; for example, AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        info.setName(info.getMac().replace(":", ""));
        info.setIp("0.0.0.0".equals(JsonUtil.getString(udpMsg.getSourceData(), "IP")) ? CodeUtil.IP_LINK_DIRECT : JsonUtil.getString(udpMsg.getSourceData(), "IP"));
        info.setOnline(true);
        info.setCreate_time(DateUtil.getDateString(new Date()));
        info.setIsBind(false);
        info.setRemoteControl(false);
        info.setType(JsonUtil.getInt(udpMsg.getSourceData(), "Type"));
        // Only a STATUS of 1 means the light is on; any other value, including 0, means off.
        info.setLightOn(JsonUtil.getInt(udpMsg.getSourceData(), "STATUS") == 1 ? true : false);
        info.setVersion(JsonUtil.getString(udpMsg.getSourceData(), "VER"));
        // A missing or empty VER is recorded as V0.9.
        if (info.getVersion() == null || info.getVersion().equals("")) {
            info.setVersion("V0.9");
        }

        isLoadData = true;

        // Each reply overwrites mDevice, so with several replies the buttons act on the last one
        // received.
        mDevice = info;

        LoadingView.hideWaiting(this);

    }

    @Override
    public void onError(XUdp client, String msg, Exception e) {
        // Once a reply has arrived, onReceive has already hidden the waiting view, so only an
        // error before any reply hides it here.
        if (!isLoadData)
            LoadingView.hideWaiting(this);
    }

    /**
     * 发送消息
     */
    public void sendMessage(Device info, String message) {
        // A message is dropped without notice if the device has no connection in
        // mServerConnectionMap, or if the device, its MAC or the message is null.
        if (info != null && info.getMac() != null && message != null && mServerConnectionMap != null && mServerConnectionMap.containsKey(info.getMac())) {
            mServerConnectionMap.get(info.getMac()).sendMessage(message);
        }
    }

    /**
     * Nulls the field after closing, so a second call does nothing.
     */
    public void closeXUdp() {
        if (mXUdp != null) {
            mXUdp.removeUdpClientListener(this);
            mXUdp.stopUdpServer();
            mXUdp.closeSocket();
            mXUdp = null;
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen releases the UDP socket bound to local port 8989.
        closeXUdp();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        closeXUdp();
        // Stops every WebSocket still held in the map from initParams.
        for (Map.Entry<String, WsManager> entry : mServerConnectionMap.entrySet()) {
            entry.getValue().stopConnect();
        }
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.titleBarMarginTop(R.id.id_toolbar)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends a home intent and consumes the key, so this screen stays in its task rather
        // than finishing.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(home);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}

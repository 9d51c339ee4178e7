/*
 * UDP message type that reuses TcpMsg's constructors and adds parsing of the source data string
 * into a JSON object.
 */
package com.belrevel.wifi.http.udp.bean;

import android.widget.Toast;

import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.util.JsonUtil;

import org.json.JSONObject;

public class UdpMsg extends TcpMsg {

    public UdpMsg(byte[] data, TargetInfo target, MsgType msgType) {
        super(data, target, msgType);
    }

    public UdpMsg(String data, TargetInfo target, MsgType msgType) {
        super(data, target, msgType);
    }

    public UdpMsg(int requestCode) {
        super(requestCode);
    }

    /**
     * Returns null when the string does not parse, and shows a short "unknown error" toast in that
     * case, so callers must still check for null.
     */
    public JSONObject getSourceData() {
        JSONObject responseJson = JsonUtil.getJsonObjectFromString(getSourceDataString());
        if (responseJson == null) {
            Toast.makeText(ApplicationContextHolder.getContext(), "unknown error", Toast.LENGTH_SHORT).show();
        }
        return responseJson;
    }

}

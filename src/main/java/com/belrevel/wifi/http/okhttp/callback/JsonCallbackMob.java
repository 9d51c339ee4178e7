package com.belrevel.wifi.http.okhttp.callback;

import android.widget.Toast;

import com.belrevel.wifi.app.ApplicationContextHolder;

import org.json.JSONObject;

/**
 * Replies of the user API: success when "retCode" is "200"; otherwise the reply's "msg" is shown
 * as a toast and onSuccess is not called.
 */
public abstract class JsonCallbackMob extends JsonCallback {

    @Override
    protected boolean isSuccess(JSONObject reply) {
        // A missing "retCode" reads as an empty string, which counts as failure.
        return "200".equals(reply.optString("retCode"));
    }

    @Override
    protected void onFailure(JSONObject reply, Exception e) {
        // A null reply (network error or not JSON) and an empty "msg" both fall back to the
        // generic text.
        String msg = reply == null ? "" : reply.optString("msg");
        if (msg.isEmpty()) {
            msg = "Request failed";
        }
        Toast.makeText(ApplicationContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}

package com.belrevel.wifi.http.okhttp.callback;

import org.json.JSONObject;

/**
 * Replies of a device's own HTTP command path: success when "result" is 200.
 */
public abstract class JsonCallbackLocal extends JsonCallback {

    @Override
    protected boolean isSuccess(JSONObject reply) {
        // A missing or non-numeric "result" reads as -1, which counts as failure.
        return reply.optInt("result", -1) == 200;
    }
}

package com.belrevel.wifi.http.okhttp.callback;

import org.json.JSONObject;

/**
 * Replies of the device cloud's command API: success when "errno" is 0.
 */
public abstract class JsonCallbackOneNetCMD extends JsonCallback {

    @Override
    protected boolean isSuccess(JSONObject reply) {
        // A missing "errno" reads as -1 and counts as failure.
        return reply.optInt("errno", -1) == 0;
    }
}

package com.belrevel.wifi.http.okhttp.callback;

import org.json.JSONObject;

/**
 * Replies of the device cloud's device record API: success when "errno" is 0. Subclasses call
 * super.onSuccess / super.onFinished, so both are concrete (and do nothing) here.
 */
public class JsonCallbackOneNet extends JsonCallback {

    @Override
    protected boolean isSuccess(JSONObject reply) {
        // A missing or non-numeric "errno" reads as -1, so only an explicit 0 succeeds.
        return reply.optInt("errno", -1) == 0;
    }

    @Override
    public void onSuccess(JSONObject result) {
    }

    @Override
    public void onFinished() {
    }
}

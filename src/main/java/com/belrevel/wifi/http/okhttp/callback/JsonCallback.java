package com.belrevel.wifi.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses a reply as JSON on the OkHttp thread, then on the main thread calls onSuccess when the
 * HTTP status is 2xx and the service's own success rule holds, or onFailure otherwise; onFinished
 * always follows, once.
 */
public abstract class JsonCallback {

    private static final String TAG = "JsonCallback";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(JSONObject result);

    public abstract void onFinished();

    /**
     * The service's success rule for a parsed reply.
     */
    protected abstract boolean isSuccess(JSONObject reply);

    /**
     * Main thread. reply is null when nothing was parsed (network error, not JSON).
     */
    protected void onFailure(JSONObject reply, Exception e) {
    }

    public void deliverResponse(Response response) {
        JSONObject reply = null;
        Exception error = null;
        try {
            ResponseBody body = response.body();
            // Parsing comes before the status check, so a non-2xx reply with a JSON body still
            // reaches onFailure with that body. A missing body parses as "", which throws
            // JSONException and leaves reply null.
            reply = new JSONObject(body == null ? "" : body.string());
            if (!response.isSuccessful()) {
                error = new IOException("HTTP " + response.code());
            }
        } catch (IOException e) {
            error = e;
        } catch (JSONException e) {
            error = e;
        } finally {
            // Closes the response on every path, including when reading or parsing the body threw.
            response.close();
        }
        // When error is null, the parse succeeded, so isSuccess never sees a null reply.
        if (error == null && isSuccess(reply)) {
            final JSONObject result = reply;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The finally keeps onFinished running even when onSuccess throws.
                    try {
                        onSuccess(result);
                    } finally {
                        onFinished();
                    }
                }
            });
        } else {
            deliverFailure(reply, error);
        }
    }

    /**
     * May be called from any thread. The callbacks themselves always run on the main thread.
     */
    public void deliverFailure(final JSONObject reply, final Exception e) {
        Log.w(TAG, "request failed: " + (reply != null ? reply : e));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onFailure(reply, e);
                } finally {
                    onFinished();
                }
            }
        });
    }
}

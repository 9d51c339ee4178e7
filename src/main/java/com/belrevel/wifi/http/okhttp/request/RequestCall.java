/*
 * Links a RequestBuilder to the shared OkHttp client and a JsonCallback. The request is built,
 * then enqueued, and each outcome reaches the callback through deliverFailure or deliverResponse.
 */
package com.belrevel.wifi.http.okhttp.request;

import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.builder.RequestBuilder;
import com.belrevel.wifi.http.okhttp.callback.JsonCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request; execute enqueues it on the shared client and returns at once.
 */
public class RequestCall {

    private final RequestBuilder mBuilder;

    public RequestCall(RequestBuilder builder) {
        mBuilder = builder;
    }

    public void execute(final JsonCallback callback) {
        Request request;
        try {
            // The request is built here, not in the constructor, so a bad url shows up when
            // execute runs.
            request = mBuilder.createRequest();
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from building, such as an unparseable url, never reaches
            // the network; the callback still gets onFailure and onFinished.
            callback.deliverFailure(null, e);
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread; JsonCallback moves the callbacks to the main thread.
                callback.deliverFailure(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                callback.deliverResponse(response);
            }
        });
    }
}

package com.belrevel.wifi.http.okhttp;

import com.belrevel.wifi.http.okhttp.builder.RequestBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry point of the app's HTTP calls. One OkHttpClient serves every request and every websocket;
 * initClient replaces it (a test or the start run installs one that routes the cloud hosts to
 * local stand-ins).
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    /**
     * volatile because getOkHttpClient reads it outside the lock and initClient writes it without
     * one; the double-checked creation needs the field to publish a fully built client to other
     * threads.
     */
    private volatile OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
    }

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the client used by every call and websocket opened afterwards, since each one
     * fetches the client when it starts.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        INSTANCE.mOkHttpClient = client;
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            synchronized (this) {
                if (mOkHttpClient == null) {
                    // Built only when no client was installed first; connect, read and write time
                    // out after 10 seconds.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return mOkHttpClient;
    }

    /**
     * GET; addParams go into the query string.
     */
    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    /**
     * POST of a JSON string (content); addParams go into the query string.
     */
    public static RequestBuilder postString() {
        return new RequestBuilder("POST");
    }

    /**
     * PUT of a JSON string (content).
     */
    public static RequestBuilder put() {
        return new RequestBuilder("PUT");
    }
}

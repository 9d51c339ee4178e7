package com.belrevel.wifi.http.websocket.listener;

import okhttp3.Response;

import okio.ByteString;

/**
 * Callbacks of a WsManager, all on the main thread; override the ones needed.
 */
public abstract class WsStatusListener {

    public void onOpen(Response response) {
    }

    /**
     * A text frame from the device with that MAC.
     */
    public void onMessage(String mac, String text) {
    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {
    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }
}

package com.belrevel.wifi.http.websocket.listener;

/**
 * Callback of a WsManager, on the main thread.
 */
public abstract class WsStatusListener {

    /**
     * A text frame from the device with that MAC.
     */
    public void onMessage(String mac, String text) {
    }
}

/*
 * Contract for an OkHttp WebSocket manager: numeric status, text or binary sends returning
 * success, start/stop, and socket access.
 */
package com.belrevel.wifi.http.websocket;

import okhttp3.WebSocket;

import okio.ByteString;

interface IWsManager {

    int getCurrentStatus();

    void setCurrentStatus(int currentStatus);

    boolean sendMessage(String msg);

    boolean sendMessage(ByteString byteString);

    void stopConnect();

    void startConnect();

    boolean isWsConnected();

    WebSocket getWebSocket();
}

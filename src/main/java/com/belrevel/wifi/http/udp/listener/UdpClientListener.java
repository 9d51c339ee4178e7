package com.belrevel.wifi.http.udp.listener;

import com.belrevel.wifi.http.udp.XUdp;
import com.belrevel.wifi.http.udp.bean.UdpMsg;

/**
 * Callbacks of an XUdp exchange, all on the UI thread.
 */
public interface UdpClientListener {

    /** The local socket is bound. */
    void onStarted(XUdp client);

    /** The exchange ended (receive timeout, stopped, or after an error); the socket is closed. */
    void onStoped(XUdp client);

    /**
     * Called after the datagram was handed to the socket; no delivery is implied.
     */
    void onSended(XUdp client, UdpMsg udpMsg);

    /** One reply datagram; its target is the sender's address. */
    void onReceive(XUdp client, UdpMsg udpMsg);

    /**
     * msg is the exception's message, or its toString when it has none. After onStarted, an error
     * is followed by onStoped.
     */
    void onError(XUdp client, String msg, Exception e);
}

/*
 * Holds a payload in the form it was built with and derives the other form on first request,
 * caching it; both getters are synchronized, so the conversion happens once even across threads.
 * The target is the address the message goes to or came from.
 */
package com.belrevel.wifi.http.udp.bean;

import java.nio.charset.Charset;

/**
 * A message sent to or received from a target; the payload is kept as bytes and/or text
 * (UTF-8), converted on demand.
 */
public class TcpMsg {

    public enum MsgType {
        Send, Receive
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private byte[] sourceDataBytes;
    private String sourceDataString;
    private TargetInfo target;

    public TcpMsg(byte[] data, TargetInfo target, MsgType msgType) {
        this.sourceDataBytes = data;
        this.target = target;
    }

    public TcpMsg(String data, TargetInfo target, MsgType msgType) {
        this.sourceDataString = data;
        this.target = target;
    }

    /**
     * This constructor leaves payload and target unset, so both getters return null.
     */
    public TcpMsg(int id) {
    }

    public synchronized byte[] getSourceDataBytes() {
        if (sourceDataBytes == null && sourceDataString != null) {
            // Later calls return the same cached array, so any change to it is seen by every
            // caller.
            sourceDataBytes = sourceDataString.getBytes(UTF_8);
        }
        return sourceDataBytes;
    }

    public synchronized String getSourceDataString() {
        if (sourceDataString == null && sourceDataBytes != null) {
            // Bytes that are not valid UTF-8 decode to replacement characters instead of failing.
            sourceDataString = new String(sourceDataBytes, UTF_8);
        }
        return sourceDataString;
    }

    public TargetInfo getTarget() {
        return target;
    }
}

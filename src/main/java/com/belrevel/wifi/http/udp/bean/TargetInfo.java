package com.belrevel.wifi.http.udp.bean;

/**
 * Address of the other end of a datagram.
 */
public class TargetInfo {

    /**
     * Immutable. ip may also be a host name, since XUdp resolves it with InetAddress.getByName.
     * For a received message it holds the sender's address.
     */
    private final String ip;
    private final int port;

    public TargetInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}

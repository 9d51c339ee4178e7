package com.belrevel.wifi.http.udp;

/**
 * Settings of an XUdp client.
 */
public class UdpClientConfig {

    /** Local port to bind; 0 = any free port. */
    private int localPort;

    /**
     * Only the Builder creates configs. The default local port is 0, so any free port is used.
     */
    private UdpClientConfig() {
    }

    public int getLocalPort() {
        return localPort;
    }

    public static class Builder {

        private final UdpClientConfig mConfig = new UdpClientConfig();

        public Builder setLocalPort(int localPort) {
            mConfig.localPort = localPort;
            return this;
        }

        /**
         * Returns the same instance on every call, so a later setLocalPort on this builder also
         * changes configs already created.
         */
        public UdpClientConfig create() {
            return mConfig;
        }
    }
}

/*
 * Plain stand-in of the LED controllers' UDP discovery for the tests and the start run, not the real
 * devices: listens on bindIp:12476 and answers the app's probe with one datagram per running device.
 */
package com.belrevel.wifi.standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DeviceNetwork {
    public static final int PORT = 12476;
    /** The probe text the app sends. */
    public static final String PROBE = "AABBCCAreYouaMangoLight";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final List<String> probes = new ArrayList<>();
    private DatagramSocket socket;
    private DeviceStandIn[] devices;

    public synchronized void start(String bindIp, DeviceStandIn... devices) throws IOException {
        if (socket != null) {
            return;
        }
        this.devices = devices;
        final DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(bindIp, PORT));
        socket = s;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(s);
            }
        }, "DeviceNetwork");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void serve(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (!s.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                s.receive(in);
                String text = new String(in.getData(), 0, in.getLength(), UTF8);
                DeviceStandIn[] all;
                synchronized (this) {
                    probes.add(text);
                    all = devices;
                }
                if (!PROBE.equals(text.trim())) {
                    continue;
                }
                for (DeviceStandIn d : all) {
                    if (d.running()) {
                        byte[] out = d.discoveryReply().getBytes(UTF8);
                        s.send(new DatagramPacket(out, out.length, in.getSocketAddress()));
                    }
                }
            } catch (IOException e) {
                // Closed by stop(), or one reply could not be sent.
            }
        }
    }

    /** The datagrams received, as text, in order. */
    public synchronized List<String> probes() {
        return new ArrayList<>(probes);
    }
}

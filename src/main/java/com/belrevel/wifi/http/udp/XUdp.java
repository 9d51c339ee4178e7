/*
 * Sends one UDP datagram per sendMsg on a new thread and, if asked, passes every reply datagram to
 * the registered listeners. The state shared between caller threads and exchange threads is
 * mExchange and mSocket, guarded by the inherited lock: sendMsg and closeSocket clear both, and an
 * exchange thread installs its socket only while its own token is still current. Each exchange
 * thread closes its own socket in its finally block and clears the shared fields only where they
 * still belong to it.
 */
package com.belrevel.wifi.http.udp;

import android.util.Log;

import com.belrevel.wifi.http.udp.bean.TargetInfo;
import com.belrevel.wifi.http.udp.bean.TcpMsg;
import com.belrevel.wifi.http.udp.bean.UdpMsg;
import com.belrevel.wifi.http.udp.listener.UdpClientListener;
import com.belrevel.wifi.util.ExceptionUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * UDP client: each sendMsg binds the configured local port (address reuse and broadcast on),
 * sends one datagram and, when a reply is wanted, delivers every datagram that arrives until
 * nothing came for RECEIVE_TIMEOUT_MS or the client is stopped. One exchange at a time: a new
 * sendMsg ends the previous one. Listener callbacks run on the UI thread.
 */
public class XUdp extends BaseXSocket {

    private static final String TAG = "XUdp";
    /**
     * Each received datagram restarts this wait, so a steady stream of replies keeps the exchange
     * open; five seconds of silence ends it.
     */
    private static final int RECEIVE_TIMEOUT_MS = 5000;
    /**
     * DatagramSocket.receive cuts a longer datagram to this many bytes and drops the rest.
     */
    private static final int MAX_DATAGRAM = 2048;

    /**
     * Copy-on-write lets the UI-thread notify loops iterate while other threads add or remove
     * listeners.
     */
    private final List<UdpClientListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The default config leaves the local port at 0, so the system picks a free port.
     */
    private UdpClientConfig mConfig = new UdpClientConfig.Builder().create();

    /** Identifies the current exchange; null when stopped. Guarded by lock. */
    private Object mExchange;
    private DatagramSocket mSocket;

    /**
     * A new client; callers keep it until they close it.
     */
    public static XUdp getUdpClient() {
        // Each call gives a separate client with its own listeners and exchange state.
        return new XUdp();
    }

    public void addUdpClientListener(UdpClientListener listener) {
        // Adding the same listener twice keeps one entry, so it is not notified twice.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUdpClientListener(UdpClientListener listener) {
        mListeners.remove(listener);
    }

    public void config(UdpClientConfig config) {
        mConfig = config;
    }

    public void sendMsg(final UdpMsg msg, final boolean waitReply) {
        if (msg == null || msg.getTarget() == null) {
            ExceptionUtils.throwException("message and its target must not be null");
        }
        // A fresh token for this exchange; the thread compares it with mExchange to learn whether
        // a later sendMsg or a close has taken over.
        final Object exchange = new Object();
        synchronized (lock) {
            // Closing the previous socket makes a receive blocked in the older thread throw; that
            // thread sees its socket closed and ends without onError.
            closeLocked();
            mExchange = exchange;
        }
        // sendMsg returns at once; binding, name lookup of the target and all socket work run on
        // this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                exchange(exchange, msg, waitReply);
            }
        }, TAG).start();
    }

    /**
     * Stops receiving replies; the socket is closed too.
     */
    public void stopUdpServer() {
        closeSocket();
    }

    public void closeSocket() {
        synchronized (lock) {
            closeLocked();
        }
    }

    private void closeLocked() {
        mExchange = null;
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    /** Runs on its own thread. */
    private void exchange(Object exchange, UdpMsg msg, boolean waitReply) {
        DatagramSocket socket = null;
        boolean started = false;
        try {
            socket = new DatagramSocket(null);
            // setReuseAddress only takes effect before bind, which is why the socket is created
            // unbound and bound afterwards.
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.bind(new InetSocketAddress(mConfig.getLocalPort()));
            synchronized (lock) {
                // A newer sendMsg or a close came while this socket was binding: the finally
                // closes it and, with started still false, listeners hear nothing.
                if (mExchange != exchange) {
                    return;
                }
                mSocket = socket;
            }
            // onStoped is sent only when this is true, so listeners never get onStoped without an
            // earlier onStarted.
            started = true;
            notifyStarted();

            byte[] data = msg.getSourceDataBytes();
            // A message with no payload sends an empty datagram.
            if (data == null) {
                data = new byte[0];
            }
            TargetInfo target = msg.getTarget();
            // getByName also resolves host names; an unknown host raises an IOException that
            // reaches onError.
            socket.send(new DatagramPacket(data, data.length,
                    InetAddress.getByName(target.getIp()), target.getPort()));
            notifySended(msg);

            if (waitReply) {
                socket.setSoTimeout(RECEIVE_TIMEOUT_MS);
                byte[] buffer = new byte[MAX_DATAGRAM];
                while (true) {
                    // A new packet each round resets its length to the full buffer; the bytes are
                    // copied out before the next receive overwrites the shared buffer.
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    // Copies just the received bytes, e.g. a 12-byte reply yields a 12-byte array
                    // rather than 2048.
                    byte[] reply = Arrays.copyOfRange(packet.getData(), packet.getOffset(),
                            packet.getOffset() + packet.getLength());
                    notifyReceive(new UdpMsg(reply,
                            new TargetInfo(packet.getAddress().getHostAddress(), packet.getPort()),
                            TcpMsg.MsgType.Receive));
                }
            }
        } catch (SocketTimeoutException e) {
            // The normal end of an exchange that waited for replies; no onError follows, only
            // onStoped.
            Log.i(TAG, "no more replies");
        } catch (IOException e) {
            // A socket closed by stopUdpServer/closeSocket ends the exchange without an error.
            if (socket == null || !socket.isClosed()) {
                // Errors on a socket that is still open, such as a bind on a port in use or a
                // failed send, reach onError; onStoped follows only if the socket had been
                // installed.
                notifyError(e.getMessage() == null ? e.toString() : e.getMessage(), e);
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
            // True only when a newer exchange holds the token; a close leaves mExchange null, so
            // an exchange ended by closeSocket still reports onStoped.
            boolean superseded;
            synchronized (lock) {
                // Leaves a newer exchange's socket in place.
                if (mSocket == socket) {
                    mSocket = null;
                }
                superseded = mExchange != null && mExchange != exchange;
                if (mExchange == exchange) {
                    mExchange = null;
                }
            }
            // An exchange ended by a newer sendMsg stays silent.
            if (started && !superseded) {
                notifyStoped();
            }
        }
    }

    /**
     * Each notify method posts one runnable that calls every listener registered when it runs.
     */
    private void notifyStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UdpClientListener listener : mListeners) {
                    listener.onStarted(XUdp.this);
                }
            }
        });
    }

    private void notifyStoped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UdpClientListener listener : mListeners) {
                    listener.onStoped(XUdp.this);
                }
            }
        });
    }

    private void notifySended(final UdpMsg msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UdpClientListener listener : mListeners) {
                    listener.onSended(XUdp.this, msg);
                }
            }
        });
    }

    private void notifyReceive(final UdpMsg msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UdpClientListener listener : mListeners) {
                    listener.onReceive(XUdp.this, msg);
                }
            }
        });
    }

    private void notifyError(final String msg, final Exception e) {
        // The error is logged on the exchange thread before the UI callback runs.
        Log.w(TAG, msg, e);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UdpClientListener listener : mListeners) {
                    listener.onError(XUdp.this, msg, e);
                }
            }
        });
    }
}

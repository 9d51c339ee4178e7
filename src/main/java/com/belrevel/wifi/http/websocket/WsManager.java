/*
 * Keeps one websocket per device MAC: newBuild registers a manager in a static map, stopping any
 * earlier one, startConnect opens the socket, and stopConnect closes it and unregisters the
 * manager. The instance lock guards status, socket, pending queue and the manual-close flag, which
 * caller threads and OkHttp's listener thread both touch. Each listener event is checked against
 * the current mWebSocket, so events of a replaced or cancelled socket change nothing. Text frames
 * go to the WsStatusListener only while the manager is started.
 */
package com.belrevel.wifi.http.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.websocket.listener.WsStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One websocket connection to one device (keyed by MAC), built on OkHttpUtils' client.
 * Messages sent while the connection is being opened are queued and sent on open. Listener
 * callbacks arrive on the main thread.
 */
public class WsManager implements IWsManager {

    public static final int STATUS_DISCONNECTED = -1;
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_CONNECTED = 1;

    private static final String TAG = "WsManager";

    /** The live manager of each MAC. */
    private static final Map<String, WsManager> sManagers = new HashMap<>();

    private final String mMac;
    private final String mWsUrl;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Strings and ByteStrings in send order, flushed by onOpen; cleared on stop or failure so they
     * are never sent on a later connection.
     */
    private final List<Object> mPending = new ArrayList<>();

    private WsStatusListener mListener;
    private WebSocket mWebSocket;
    private int mCurrentStatus = STATUS_DISCONNECTED;
    /**
     * True means not started; startConnect acts only while it is true, so calling it on a running
     * manager does nothing.
     */
    private boolean mManualClose = true;

    private WsManager(String mac, String wsUrl) {
        mMac = mac;
        mWsUrl = wsUrl;
    }

    /**
     * Creates the manager of that device; an earlier manager of the same MAC is stopped.
     * The context is not kept.
     */
    public static WsManager newBuild(Context context, String mac, String wsUrl) {
        WsManager manager = new WsManager(mac, wsUrl);
        WsManager old;
        synchronized (sManagers) {
            // put returns the previous manager of that MAC; its stopConnect then finds the map no
            // longer points to it and leaves the new entry in place.
            old = sManagers.put(mac, manager);
        }
        if (old != null) {
            old.stopConnect();
        }
        return manager;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized int getCurrentStatus() {
        return mCurrentStatus;
    }

    @Override
    public synchronized void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    @Override
    public synchronized boolean isWsConnected() {
        return mCurrentStatus == STATUS_CONNECTED;
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return mWebSocket;
    }

    @Override
    public synchronized void startConnect() {
        // Already started, whether connecting, connected or after a failure; to connect again,
        // stopConnect must run first.
        if (!mManualClose) {
            return;
        }
        mManualClose = false;
        connect();
    }

    @Override
    public void stopConnect() {
        synchronized (this) {
            mManualClose = true;
            mPending.clear();
            if (mWebSocket != null) {
                // An open connection gets the close handshake with code 1000; one still opening is
                // cancelled instead.
                if (mCurrentStatus == STATUS_CONNECTED) {
                    mWebSocket.close(1000, "normal close");
                } else {
                    mWebSocket.cancel();
                }
                // With the field cleared, late events of that socket fail the identity check in
                // Listener, so a late onOpen cannot mark a stopped manager connected.
                mWebSocket = null;
            }
            mCurrentStatus = STATUS_DISCONNECTED;
        }
        synchronized (sManagers) {
            // Removes the entry only if it is still this manager, so a manager replaced by
            // newBuild does not remove its successor.
            if (sManagers.get(mMac) == this) {
                sManagers.remove(mMac);
            }
        }
    }

    /**
     * Sends at once when connected, queues while a connection is being opened; false when
     * stopped or failed.
     */
    @Override
    public boolean sendMessage(String msg) {
        return send(msg);
    }

    @Override
    public boolean sendMessage(ByteString byteString) {
        return send(byteString);
    }

    private synchronized boolean send(Object msg) {
        if (mCurrentStatus == STATUS_CONNECTED && mWebSocket != null) {
            // Returns OkHttp's result, false when it refuses the message, for example because the
            // socket is closing.
            return msg instanceof String ? mWebSocket.send((String) msg) : mWebSocket.send((ByteString) msg);
        }
        // Before startConnect, after stopConnect, or after a failure or close the message is
        // refused; only during connecting is it queued.
        if (mManualClose || mCurrentStatus == STATUS_DISCONNECTED) {
            return false;
        }
        mPending.add(msg);
        return true;
    }

    private synchronized void connect() {
        // The status is set before the socket exists, so sends between now and onOpen are queued
        // rather than refused.
        mCurrentStatus = STATUS_CONNECTING;
        try {
            Request request = new Request.Builder().url(mWsUrl).build();
            // newWebSocket returns at once and the outcome arrives in Listener; a url OkHttp
            // cannot parse throws instead and marks the manager disconnected right away.
            mWebSocket = OkHttpUtils.getInstance().getOkHttpClient().newWebSocket(request, new Listener());
        } catch (IllegalArgumentException e) {
            onConnectFailed(e);
        }
    }

    /** Called with the lock held. */
    private void onConnectFailed(Throwable t) {
        // Pending messages are dropped; mManualClose stays false, so a later startConnect does
        // nothing until stopConnect runs.
        Log.w(TAG, mMac + " " + mWsUrl + " failed: " + t);
        mWebSocket = null;
        mCurrentStatus = STATUS_DISCONNECTED;
        mPending.clear();
    }

    /**
     * Runs on the main thread unless the manager was stopped or has no listener by then.
     */
    private void post(final Runnable callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean live;
                synchronized (WsManager.this) {
                    // Checked when the runnable runs, not when it was posted, so a frame that
                    // arrived just before stopConnect is dropped.
                    live = !mManualClose && mListener != null;
                }
                if (live) {
                    callback.run();
                }
            }
        });
    }

    /** Ignores events of a socket that is no longer this manager's current one. */
    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                // Status change and flush happen under the lock, so a concurrent send waits and
                // then goes out after every queued message.
                mCurrentStatus = STATUS_CONNECTED;
                for (Object msg : mPending) {
                    if (msg instanceof String) {
                        webSocket.send((String) msg);
                    } else {
                        webSocket.send((ByteString) msg);
                    }
                }
                mPending.clear();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            // getWebSocket takes the lock only for the check; the listener call runs without it.
            if (webSocket != getWebSocket()) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onMessage(mMac, text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answering the peer's close completes the handshake; onClosed then clears the state.
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                mWebSocket = null;
                mCurrentStatus = STATUS_DISCONNECTED;
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (WsManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                // Covers failures while opening and after connecting alike.
                onConnectFailed(t);
            }
        }
    }
}

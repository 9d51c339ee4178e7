/*
 * Gives socket subclasses a shared lock object and runOnUiThread, which posts Runnables to the
 * main looper's queue.
 */
package com.belrevel.wifi.http.udp;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseXSocket {

    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    protected Object lock = new Object();

    protected void runOnUiThread(Runnable runnable) {
        mUIHandler.post(runnable);
    }
}

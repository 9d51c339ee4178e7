package com.belrevel.wifi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belrevel.wifi.receiver.NetworkConnectChangedReceiver;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: app-wide flags, the list of live screens and static access to the context.
 */
public class ApplicationContextHolder extends Application {

    /**
     * Null until onCreate runs, and both static getters return it as it is.
     */
    private static ApplicationContextHolder mApplication;

    // the phone is on an ordinary Wi-Fi network (device states may be stored)
    public boolean mIsNetWifi;
    // a Wi-Fi configuration was sent to a device
    public boolean mIsNetConfig;

    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code reached from the receiver registration below can already use
        // getContext().
        mApplication = this;
        // Clearing first leaves exactly one adapter, so each log line is printed once.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Registered in code because receivers declared in the manifest do not get
        // CONNECTIVITY_ACTION on current Android versions.
        registerReceiver(new NetworkConnectChangedReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getContext() {
        return mApplication;
    }

    public static ApplicationContextHolder getmApplication() {
        return mApplication;
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    /**
     * A copy, so callers may finish activities while iterating.
     */
    public List<Activity> getActivityList() {
        return new ArrayList<>(mActivityList);
    }
}

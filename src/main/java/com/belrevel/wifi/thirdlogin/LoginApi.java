/*
 * Attaches a PlatformActionListener to the ShareSDK platform named by setPlatform, then requests
 * the user profile; ShareSDK answers off the main thread, and every outcome is moved to the main
 * thread through one Handler. setPlatform must come before login. The login listener is read only
 * when the posted runnable runs, so it can be set any time before the profile arrives.
 */
package com.belrevel.wifi.thirdlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belrevel.wifi.ui.views.dialog.LoadingView;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in through a ShareSDK platform: asks the platform for the user's profile and hands the
 * platform name and the raw profile map to OnLoginListener.onLogin on the main thread. A failed
 * or cancelled sign-in closes the caller's loading dialog and shows a toast.
 */
public class LoginApi {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mPlatform;
    private OnLoginListener mLoginListener;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        mLoginListener = loginListener;
    }

    public void login(Context context) {
        // The callbacks keep the application context, not the one passed in.
        final Context appContext = context.getApplicationContext();
        Platform platform = ShareSDK.getPlatform(mPlatform);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
                // Completions of any other action are ignored and leave the loading dialog open.
                if (action != Platform.ACTION_USER_INFOR) {
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set by now, the profile is dropped without notice.
                        if (mLoginListener != null) {
                            mLoginListener.onLogin(plat.getName(), res);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform plat, int action, Throwable t) {
                toast(appContext, "Login failed");
            }

            @Override
            public void onCancel(Platform plat, int action) {
                toast(appContext, "Login cancelled");
            }
        });
        // Starts the profile request; its outcome comes only through the listener set above.
        platform.showUser(null);
    }

    private void toast(final Context context, final String text) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both error and cancel close the loading dialog before the toast shows.
                LoadingView.hideWaiting(context);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

// Stand-in of ShareSDK's Platform (cn.sharesdk.framework.Platform): one sign-in platform whose
// user profile is given locally (ShareSDK.setProfile) instead of fetched from the service.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private HashMap<String, Object> profile;
    private boolean authValid;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized boolean isAuthValid() {
        return authValid;
    }

    public synchronized void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here; ShareSDK also clears the platform's cookies when it is
        // true.
        authValid = false;
    }

    public synchronized void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    synchronized void setProfile(HashMap<String, Object> profile) {
        this.profile = profile;
    }

    /**
     * Answers on another thread: onComplete with a copy of the profile (the account becomes
     * valid), or onError when no profile was given.
     */
    public void showUser(String account) {
        final PlatformActionListener target;
        final HashMap<String, Object> answer;
        synchronized (this) {
            target = listener;
            answer = profile == null ? null : new HashMap<>(profile);
            if (answer != null) {
                authValid = true;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (answer == null) {
                    target.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException("no profile for " + name));
                } else {
                    target.onComplete(Platform.this, ACTION_USER_INFOR, answer);
                }
            }
        }, "ShareSDK-" + name).start();
    }
}

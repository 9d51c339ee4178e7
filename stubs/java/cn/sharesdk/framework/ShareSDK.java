// Stand-in of ShareSDK (cn.sharesdk), the third-party sign-in service: a plain local replacement,
// no network. A test or the start run gives each platform the profile its sign-in returns.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /** One Platform object per name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The profile a sign-in through that platform returns; null makes sign-ins fail. */
    public static void setProfile(String platformName, HashMap<String, Object> profile) {
        getPlatform(platformName).setProfile(profile);
    }
}

// Stand-in of ShareSDK's Facebook platform (cn.sharesdk.facebook.Facebook): only its name.
package cn.sharesdk.facebook;

/**
 * Unlike ShareSDK's Facebook, this is no Platform subclass.
 */
public class Facebook {

    public static final String NAME = "Facebook";
}

/*
 * Runs the account flows by building each screen under Robolectric, typing into its fields and
 * clicking: e-mail login, registration, forgotten and reset password, WeChat and Facebook login,
 * skipping login, and the Settings pages with log-out and log-in. Results are read from started
 * intents, toasts, saved SPUtils preferences and the records of the inherited users service.
 * launch builds the login screen from the package's launch intent, and follow builds whatever
 * activity the previous one started last. finishing and toast supply the Callables that the
 * inherited waitUntil polls for results that arrive asynchronously.
 */
package com.belrevel.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrevel.wifi.JobTestBase;
import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.fragment.MyDeviceFragment;
import com.belrevel.wifi.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens, run from the launcher against the user API and ShareSDK stand-ins. */
public class AccountTest extends JobTestBase {

    // What the app sends for a password: the MD5 of what the user types, upper-case hex.
    private static final String MD5_SECRET1 = "E5E7446966619E5DF23DF17C0E146570";
    /**
     * Each constant is compared with what the users service holds after a flow, so any change in
     * how passwords are hashed breaks these tests.
     */
    private static final String MD5_SECRET2 = "E57E069F6D203DBB457506D0883BC19F";
    private static final String MD5_NEWPASS3 = "E7419DC89C4FA16FBA113BE9248E035A";
    private static final String MD5_FRESH4 = "7D2ACF07526E2FFDF8E0E09A50519F1C";

    /**
     * Builds LoginActivity from the package manager's launch intent for this app, so it starts
     * with the same intent a launcher would send.
     */
    private static LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /** Opens the screen the activity started last, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Checks the started class before building it, so a wrong screen fails here with both
        // names instead of later in the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails the test.
        assertTrue(screen.findViewById(id).performClick());
    }

    /**
     * Condition for waitUntil that turns true once the screen has called finish.
     */
    private static Callable<Boolean> finishing(final Activity screen) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        };
    }

    /**
     * Condition that matches the latest toast exactly; calling equals on the expected text makes a
     * null latest toast count as false.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        users.addUser("ann@example.com", MD5_SECRET1);
        // addUser returns the new account's uid, which a successful login must store under
        // sp_userid.
        String bobUid = users.addUser("bob@example.com", MD5_SECRET2);
        LoginActivity login = launch();

        type(login, R.id.id_text_email, "bob@example");
        type(login, R.id.id_text_password, "secret2");
        // bob@example is refused as an e-mail, so the button stays disabled even with a password
        // typed.
        assertFalse("invalid e-mail", login.findViewById(R.id.id_button).isEnabled());

        type(login, R.id.id_text_email, "bob@example.com");
        type(login, R.id.id_text_password, "secret1");
        click(login, R.id.id_button);
        // A rejected password shows a toast, starts no screen and leaves the login screen open.
        waitUntil("wrong password", toast("wrong password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        type(login, R.id.id_text_password, "secret2");
        click(login, R.id.id_button);
        // A successful login finishes the screen, starts MainActivity and stores the e-mail as
        // sp_id.
        waitUntil("home screen", finishing(login));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("bob@example.com", SPUtils.getString("sp_id"));
        assertEquals(bobUid, SPUtils.getString("sp_userid"));
    }

    @Test
    public void register() throws Exception {
        LoginActivity login = launch();
        click(login, R.id.id_register);
        RegisterActivity register = follow(login, RegisterActivity.class);

        type(register, R.id.id_text_email, "cat@example.com");
        // The button stays disabled until the password field is filled as well.
        assertFalse("empty password", register.findViewById(R.id.id_button).isEnabled());
        type(register, R.id.id_text_password, "fresh4");
        click(register, R.id.id_button);
        waitUntil("registered", finishing(register));
        assertEquals("Registered", ShadowToast.getTextOfLatestToast());
        // The service holds the hash constant, not the typed text.
        assertEquals(MD5_FRESH4, users.passwordOf("cat@example.com"));
    }

    @Test
    public void forgottenPasswordCodeThenNewPassword() throws Exception {
        users.addUser("ann@example.com", MD5_SECRET1);
        LoginActivity login = launch();
        click(login, R.id.id_forgetpassword);
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);

        type(forget, R.id.id_text_email, "ann@example.com");
        // Sending the code shows a toast; the test then reads the issued code back from the users
        // service.
        click(forget, R.id.id_send_code);
        waitUntil("code sent", toast("the code was sent"));
        type(forget, R.id.id_text_code, users.codeFor("ann@example.com"));
        type(forget, R.id.id_text_password, "newpass3");
        click(forget, R.id.id_button);
        waitUntil("password changed", finishing(forget));
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5_NEWPASS3, users.passwordOf("ann@example.com"));
    }

    @Test
    public void resetPassword() throws Exception {
        users.addUser("ann@example.com", MD5_SECRET1);
        // ResetPasswordActivity takes the account's e-mail in the "data" extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("data", "ann@example.com");
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, start).setup().get();

        type(reset, R.id.id_text_password_new, "newpass3");
        assertFalse("empty repeat", reset.findViewById(R.id.id_button).isEnabled());
        type(reset, R.id.id_text_password_repeat, "newpass4");
        // Mismatched entries are refused on the screen with a toast, and no request reaches the
        // users service.
        click(reset, R.id.id_button);
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        assertTrue(users.requests().isEmpty());

        type(reset, R.id.id_text_password_repeat, "newpass3");
        click(reset, R.id.id_button);
        waitUntil("password changed", finishing(reset));
        assertEquals(MD5_NEWPASS3, users.passwordOf("ann@example.com"));
    }

    @Test
    public void weChatAndFacebookLogIn() throws Exception {
        LoginActivity login = launch();
        // With no Facebook profile set, login fails with a toast, starts nothing and closes its
        // loading dialog.
        click(login, R.id.id_facebook);
        waitUntil("no profile", toast("Login failed"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());

        // Nested maps in the Facebook profile's shape: the avatar address sits at picture, then
        // data, then url.
        HashMap<String, Object> url = new HashMap<>();
        url.put("url", "http://127.0.0.1/dee.png");
        HashMap<String, Object> picture = new HashMap<>();
        picture.put("data", url);
        HashMap<String, Object> facebook = new HashMap<>();
        facebook.put("id", "fb-42");
        facebook.put("name", "Dee");
        facebook.put("picture", picture);
        ShareSDK.setProfile(Facebook.NAME, facebook);
        click(login, R.id.id_facebook);
        waitUntil("home screen", finishing(login));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The id, name and avatar URL land in sp_id, sp_username and sp_userhead.
        assertEquals("fb-42 Dee http://127.0.0.1/dee.png", SPUtils.getString("sp_id") + " "
                + SPUtils.getString("sp_username") + " " + SPUtils.getString("sp_userhead"));

        // The WeChat profile supplies the same three preferences from unionid, nickname and
        // headimgurl.
        HashMap<String, Object> wechat = new HashMap<>();
        wechat.put("unionid", "wx-7");
        wechat.put("nickname", "Eve");
        wechat.put("headimgurl", "http://127.0.0.1/eve.png");
        ShareSDK.setProfile(Wechat.NAME, wechat);
        // A new login screen is built because the earlier one has finished.
        login = launch();
        click(login, R.id.id_wechat);
        waitUntil("home screen", finishing(login));
        assertEquals("wx-7 Eve http://127.0.0.1/eve.png", SPUtils.getString("sp_id") + " "
                + SPUtils.getString("sp_username") + " " + SPUtils.getString("sp_userhead"));
    }

    @Test
    public void skipLogin() {
        // Stored identity is set beforehand, so the check after skipping proves it is cleared
        // while MainActivity still starts.
        SPUtils.put("sp_id", "ann@example.com");
        SPUtils.put("sp_username", "ann@example.com");
        LoginActivity login = launch();
        click(login, R.id.id_nologin);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("", SPUtils.getString("sp_id") + SPUtils.getString("sp_username"));
    }

    @Test
    public void settingsAccountPagesLogOutAndLogIn() throws Exception {
        // A local web server serves the avatar so the test can see the Settings screen request it;
        // its single queued body is not image data.
        MockWebServer images = new MockWebServer();
        images.enqueue(new MockResponse().setBody("not really a png"));
        images.start();
        try {
            HashMap<String, Object> wechat = new HashMap<>();
            wechat.put("unionid", "wx-7");
            wechat.put("nickname", "Eve");
            wechat.put("headimgurl", images.url("/eve.png").toString());
            ShareSDK.setProfile(Wechat.NAME, wechat);
            LoginActivity login = launch();
            click(login, R.id.id_wechat);
            waitUntil("home screen", finishing(login));
            MainActivity main = follow(login, MainActivity.class);
            // Clicking the left toolbar image on the devices tab is what opens Settings.
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page instanceof MyDeviceFragment) {
                    assertTrue(page.getView().findViewById(R.id.id_toolbar_leftimage).performClick());
                }
            }
            SettingActivity setting = follow(main, SettingActivity.class);
            assertEquals("Eve", ((TextView) setting.findViewById(R.id.name)).getText().toString());
            // Settings fetches the avatar from the profile URL; takeRequest waits up to 10 seconds
            // for that request.
            assertEquals("/eve.png", images.takeRequest(10, TimeUnit.SECONDS).getPath());

            // row2 opens About, row1 the user guide and row3 the experience page; each is built
            // from the intent Settings started.
            click(setting, R.id.row2);
            AboutActivity about = follow(setting, AboutActivity.class);
            assertEquals("v1.0", ((TextView) about.findViewById(R.id.id_version)).getText().toString());
            click(about, R.id.id_toolbar_leftimage);
            assertTrue(about.isFinishing());
            click(setting, R.id.row1);
            GuideActivity guide = follow(setting, GuideActivity.class);
            assertEquals("User guide", ((TextView) guide.findViewById(R.id.id_toolbar_title)).getText().toString());
            assertEquals("http://127.0.0.1/guide.html", shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl());
            click(setting, R.id.row3);
            ExperienceActivity experience = follow(setting, ExperienceActivity.class);
            assertEquals("http://127.0.0.1/try.html", shadowOf((WebView) experience.findViewById(R.id.webview)).getLastLoadedUrl());

            assertEquals("Log out", ((TextView) setting.findViewById(R.id.id_button)).getText().toString());
            // Log out starts LoginActivity, finishes each open screen checked here, clears the
            // stored identity and drops WeChat's authorization.
            click(setting, R.id.id_button);
            assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing() && setting.isFinishing() && guide.isFinishing() && experience.isFinishing());
            assertEquals("", SPUtils.getString("sp_id") + SPUtils.getString("sp_username") + SPUtils.getString("sp_userhead"));
            assertFalse(ShareSDK.getPlatform(Wechat.NAME).isAuthValid());

            // A Settings screen built with nobody logged in offers Log in instead, which starts
            // LoginActivity for a result with request code 100.
            SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("Log in", ((TextView) loggedOut.findViewById(R.id.id_button)).getText().toString());
            click(loggedOut, R.id.id_button);
            ShadowActivity.IntentForResult forResult = shadowOf(loggedOut).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), forResult.intent.getComponent().getClassName());
            assertEquals(100, forResult.requestCode);
        } finally {
            // The server is shut down even when an assertion fails.
            images.shutdown();
        }
    }
}

/*
 * Gives each Robolectric test a fresh app wired to local endpoints. Before each test it clears the
 * app's static singletons and manager maps by reflection, starts the user API, the cloud, two
 * lamps and a discovery network on loopback addresses, and points the app's addresses at them.
 * After each test it stops them, network first and user API last. Helpers find views by visible
 * text, click them and drain the main looper, poll conditions for up to ten seconds, and render a
 * view tree as lines of visible text that tests compare with expected screens.
 */
package com.belrevel.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.http.websocket.WsManager;
import com.belrevel.wifi.standin.CloudStandIn;
import com.belrevel.wifi.standin.DeviceNetwork;
import com.belrevel.wifi.standin.DeviceStandIn;
import com.belrevel.wifi.standin.StandIns;
import com.belrevel.wifi.standin.UserApiStandIn;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.CodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-ins (user API, device cloud, two LED controllers on the LAN and the UDP discovery answer) and points
 * the app at them, as the start run does; the app's own singletons begin empty for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected UserApiStandIn users = new UserApiStandIn();
    protected CloudStandIn cloud = new CloudStandIn();
    /**
     * Each lamp has its own loopback address; its second argument and MAC equal the id and MAC
     * that ControlTest gives the matching device (1001 and 1002).
     */
    protected DeviceStandIn lamp1 = new DeviceStandIn("127.0.0.2", 1001, "AA:BB:CC:00:00:01", 0, "V1.0");
    protected DeviceStandIn lamp2 = new DeviceStandIn("127.0.0.3", 1002, "AA:BB:CC:00:00:02", 0, "V1.0");
    protected DeviceNetwork network = new DeviceNetwork();

    @Before
    public void startStandIns() throws Exception {
        // Clearing these static fields drops the previous test's DBManager and AppData objects, so
        // no state carries over between tests.
        setStatic(DBManager.class, "instance", null);
        setStatic(AppData.class, "single", null);
        // The loop runs over a copy of the values, so it is unaffected if stopping a manager
        // changes the map; the map is emptied afterwards.
        for (Object manager : new java.util.ArrayList<>(((Map<?, ?>) getStatic(WsManager.class, "sManagers")).values())) {
            ((WsManager) manager).stopConnect();
        }
        ((Map<?, ?>) getStatic(WsManager.class, "sManagers")).clear();
        ((Map<?, ?>) getStatic(cn.sharesdk.framework.ShareSDK.class, "PLATFORMS")).clear();
        // Everything is started before the app's addresses are redirected, and network is started
        // after the two lamps it is handed.
        users.start();
        cloud.start();
        lamp1.start();
        lamp2.start();
        network.start("127.0.0.1", lamp1, lamp2);
        // The direct-link and broadcast addresses are both set to loopback, where the network and
        // lamps listen.
        CodeUtil.IP_LINK_DIRECT = "127.0.0.1";
        CodeUtil.IP_BROADCAST = "127.0.0.1";
        // Installed last, once users and cloud are running.
        StandIns.install(users, cloud);
    }

    @After
    public void stopStandIns() {
        network.stop();
        lamp1.stop();
        lamp2.stop();
        cloud.stop();
        users.stop();
    }

    /** Runs the main looper until the condition holds (the app's network callbacks arrive there). */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for at most 10 s, running queued main-looper tasks before each check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the deadline passes without the condition holding; the message names
        // what was awaited.
        fail("timed out waiting for " + what);
    }

    /** The control screen's own tab strip, below its pages (the mode page holds another R.id.tabs). */
    protected static TabLayout controlTabs(Activity control) {
        // The tab strip is taken as the last child of the pager's parent, so a layout that puts
        // another view after it breaks this lookup.
        ViewGroup screen = (ViewGroup) control.findViewById(R.id.viewpager).getParent();
        return (TabLayout) screen.getChildAt(screen.getChildCount() - 1);
    }

    /** The visible view showing this text (a row, a button, a tab), clicked as a user taps it. */
    protected static void clickText(View screen, String text) {
        View view = find(screen, text);
        assertNotNull(text, view);
        // Clicks the first match, then drains the main looper so the click's posted work runs
        // before the test checks results.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickText(Dialog dialog, String text) {
        // Searches the dialog's own window, whose views are not part of the activity's tree.
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** The row at position of a list laid out as on a phone screen; null when the list has none there. */
    protected static View item(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 pixels makes the list bind the rows that fit; a
        // position outside that area has no holder and gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact, comparing the displayed CharSequence with the whole string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first with children in index order, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a user sees on a screen, in layout order. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText is shown by its hint in brackets, hint h giving "[h]"; other
            // TextViews use their text even when empty.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            // Blank texts are skipped; "field " marks an EditText, "button " a clickable TextView
            // and " (off)" a disabled one, giving lines such as "button Save (off)".
            if (shown.trim().length() > 0) {
                out.append(view instanceof EditText ? "field " : view.isClickable() ? "button " : "")
                        .append(shown.trim()).append(view.isEnabled() ? "" : " (off)").append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * getDeclaredField finds only fields declared on that class itself; setAccessible lets a
     * private static field be read.
     */
    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Passing null clears a singleton field.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

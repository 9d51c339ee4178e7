/*
 * Drives the main, direct-link and Wi-Fi setup screens under Robolectric against devices answering
 * on the loopback address, and checks what each screen shows, which activity each click starts and
 * what reaches a device. Each test builds its activities itself. The direct-link tests replace the
 * inherited network with one that answers from a single DeviceStandIn, and they stop that device
 * in a finally block. Asynchronous results are awaited with the inherited waitUntil, which polls a
 * Callable. Screen text is matched on the output of describe as newline-separated text.
 */
package com.belrevel.wifi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.belrevel.wifi.JobTestBase;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.standin.DeviceNetwork;
import com.belrevel.wifi.standin.DeviceStandIn;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.ControlTemperatureActivity;
import com.belrevel.wifi.ui.activity.MainActivity;
import com.belrevel.wifi.ui.activity.MainLinkDirectActivity;
import com.belrevel.wifi.ui.activity.SettingActivity;
import com.belrevel.wifi.ui.activity.WifiActivity;
import com.belrevel.wifi.ui.activity.WifiSetActivity;
import com.belrevel.wifi.ui.fragment.DiscoverFragment;
import com.belrevel.wifi.ui.fragment.MyDeviceFragment;
import com.belrevel.wifi.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My devices, direct link, Wi-Fi setup, Discover tab, and the network-change forward. */
public class DevicesTest extends JobTestBase {

    /**
     * Application context used for system services, the database and string resources; every test
     * in the class reads this one instance.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first fragment of the given type among those the activity's support fragment
     * manager holds now. A missing tab throws AssertionError, so it fails the test at once instead
     * of giving a null later.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The device on its own access point: at the direct-link address, reporting IP 0.0.0.0 (type 3). */
    private DeviceStandIn directDevice() throws Exception {
        // Port 1003, MAC ending 03 and type 3 set this device apart from the inherited ones; its
        // MAC reappears without colons as the name extra that the direct-link test checks.
        final DeviceStandIn direct = new DeviceStandIn("127.0.0.1", 1003, "AA:BB:CC:00:00:03", 3, "V1.0");
        direct.setReportedIp("0.0.0.0");
        direct.start();
        // The inherited network is stopped and a new one, holding only this device, is assigned to
        // the same field, so later probes and network.probes() go through this instance.
        network.stop();
        network = new DeviceNetwork();
        network.start("127.0.0.1", direct);
        return direct;
    }

    /** Saved and LAN-found devices, on/off, a device's control screen, Settings. */
    @Test
    public void myDevicesTabListsSwitchesAndOpens() throws Exception {
        // Saved to the database before MainActivity is built, so the list already has it when the
        // tab first loads; the second row is a device found on the LAN.
        Device saved = new Device();
        saved.setMac("AA:BB:CC:00:00:01");
        saved.setIp("127.0.0.2");
        saved.setName("Desk lamp");
        DBManager.getInstance(app).saveDevice(saved);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MyDeviceFragment devices = tab(main, MyDeviceFragment.class);
        final RecyclerView list = devices.getView().findViewById(R.id.rv);
        waitUntil("both devices listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The found device's row text is AABBCC000002, directly after the saved row's
                // name.
                return describe(devices.getView()).contains("Desk lamp\nAABBCC000002");
            }
        });
        assertTrue(describe(devices.getView()).startsWith("My devices"));
        // Two database rows means the LAN-found device was written to the database next to the
        // saved one.
        assertEquals(2, DBManager.getInstance(app).getAllDevice().size());

        // Row 1 is the found device; its button sends a command that the inherited lamp2 records,
        // and isOn turns true once that command lands.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button).performClick();
        waitUntil("lamp2 switched on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lamp2.isOn();
            }
        });
        // Exactly one command, so the click is not sent twice.
        assertEquals(1, lamp2.commands().size());

        // Clicking the body of the saved row, not its button, starts ControlActivity with the
        // saved name as the "name" extra.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Desk lamp", control.getStringExtra("name"));

        // The tab's left toolbar image opens Settings.
        devices.getView().findViewById(R.id.id_toolbar_leftimage).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Network-change forward: a device's Wi-Fi opens the direct link; after a Wi-Fi setup, home again. */
    @Test
    public void networkChangeForwardsTheCurrentScreen() throws Exception {
        // Every forward is read from this activity's shadow, so the screen change must be started
        // through this MainActivity.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active once; across the three broadcasts only its
        // extra info, the quoted network name, changes.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        // With mIsNetWifi set, joining a network named Mango_0003 clears the flag and starts
        // MainLinkDirectActivity.
        ApplicationContextHolder.getmApplication().mIsNetWifi = true;
        shadowOf(wifi).setExtraInfo("\"Mango_0003\"");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the assertions read its effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ApplicationContextHolder.getmApplication().mIsNetWifi);
        assertEquals(MainLinkDirectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // mIsNetConfig marks a Wi-Fi setup just sent; joining HomeNet then returns to
        // MainActivity, sets mIsNetWifi back to true and clears mIsNetConfig.
        ApplicationContextHolder.getmApplication().mIsNetConfig = true;
        shadowOf(wifi).setExtraInfo("\"HomeNet\"");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ApplicationContextHolder.getmApplication().mIsNetWifi);
        assertFalse(ApplicationContextHolder.getmApplication().mIsNetConfig);

        // a connected network that reports no name is not a device's
        ApplicationContextHolder.getmApplication().mIsNetWifi = false;
        shadowOf(wifi).setExtraInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With a null name, the flag cleared just above comes back true, the same result as a
        // named network that is not a device's.
        assertTrue(ApplicationContextHolder.getmApplication().mIsNetWifi);
    }

    /** On the device's own Wi-Fi the probe finds it; "control" opens its type's screen, "configure" the Wi-Fi setup. */
    @Test
    public void directLinkFindsTheDeviceAndOpensItsScreens() throws Exception {
        // From here on, only the direct device answers probes.
        DeviceStandIn direct = directDevice();
        // The finally block stops the device even when an assertion fails, so it does not outlive
        // the test.
        try {
            MainLinkDirectActivity link = Robolectric.buildActivity(MainLinkDirectActivity.class).setup().get();
            waitUntil("the device answered", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The probe shows a loading dialog, and the device has answered once the
                    // latest dialog exists and is no longer showing; the null check covers polls
                    // made before the dialog is created.
                    Dialog loading = ShadowDialog.getLatestDialog();
                    return loading != null && !loading.isShowing();
                }
            });
            // A single probe was sent, and it equals DeviceNetwork.PROBE.
            assertEquals(Arrays.asList(DeviceNetwork.PROBE), network.probes());

            // id_button2 opens the control screen for the device's type; type 3 leads to
            // ControlTemperatureActivity, with the colon-less MAC as the name.
            link.findViewById(R.id.id_button2).performClick();
            Intent control = shadowOf(link).getNextStartedActivity();
            assertEquals(ControlTemperatureActivity.class.getName(), control.getComponent().getClassName());
            assertEquals("AABBCC000003", control.getStringExtra("name"));

            // id_button starts WifiSetActivity for a result, so it is read from the for-result
            // queue and not from getNextStartedActivity.
            link.findViewById(R.id.id_button).performClick();
            assertEquals(WifiSetActivity.class.getName(),
                    shadowOf(link).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            direct.stop();
        }
    }

    /** Pick a scanned network, send its SSID and password to the device; an empty password keeps Send off. */
    @Test
    public void wifiSetupSendsThePickedNetwork() throws Exception {
        DeviceStandIn direct = directDevice();
        try {
            // The first scan lists Guest before HomeNet, so row 0 shows Guest until a later scan
            // reverses the order.
            ScanResult homeNet = ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412);
            ScanResult guest = ShadowScanResult.newInstance("Guest", "00:11:22:33:44:66", "[ESS]", -70, 2437);
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(guest, homeNet));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            WifiSetActivity set = Robolectric.buildActivity(WifiSetActivity.class).setup().get();
            // The change button starts the network list for a result; that intent is used both to
            // build WifiActivity and to hand its result back.
            set.findViewById(R.id.change).performClick();
            Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
            // The phone is shown as connected to HomeNet, so that row reads Connected and the
            // others Not connected.
            WifiInfo home = ShadowWifiInfo.newInstance();
            shadowOf(home).setSSID("HomeNet");
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
            wifiState(NetworkInfo.DetailedState.CONNECTED);
            ActivityController<WifiActivity> wifiList = Robolectric.buildActivity(WifiActivity.class, pick).setup();
            String shown = describe(wifiList.get().getWindow().getDecorView());
            assertTrue(shown, shown.contains("HomeNet\nConnected\n") && shown.contains("Guest\nNot connected\n"));
            RecyclerView rows = wifiList.get().findViewById(R.id.rv);
            // Rows keep the scan order.
            assertEquals("Guest\nNot connected\n", describe(item(rows, 0)));
            // a new scan lists HomeNet first and the user pulls the list down, which runs refresh
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(homeNet, guest));
            // refresh reads the scan results again, so HomeNet moves to row 0.
            wifiList.get().refresh();
            assertEquals("HomeNet\nConnected\n", describe(item(rows, 0)));
            // the phone leaves Wi-Fi and the list refreshes: no row stays connected
            wifiState(NetworkInfo.DetailedState.DISCONNECTED);
            // Only a rebind, with no new scan, turns HomeNet to Not connected, so a row's label
            // follows the Wi-Fi state read when it binds.
            rows.getAdapter().notifyDataSetChanged();
            assertEquals("HomeNet\nNot connected\n", describe(item(rows, 0)));
            // Picking a row finishes the list. Its result code and intent are then passed to
            // WifiSetActivity by hand, as the system would do on return.
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(wifiList.get().isFinishing());
            shadowOf(set).receiveResult(pick, shadowOf(wifiList.get()).getResultCode(), shadowOf(wifiList.get()).getResultIntent());
            // After destroy, the wait passes once no live thread has a class name that begins with
            // WifiActivity's class name, which covers its nested thread classes.
            wifiList.destroy();
            waitUntil("the closed list's rescans to end", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (Thread thread : Thread.getAllStackTraces().keySet()) {
                        if (thread.getClass().getName().startsWith(WifiActivity.class.getName())) {
                            return false;
                        }
                    }
                    return true;
                }
            });

            // The picked SSID fills the field with id id_text_email, and Send stays disabled while
            // the password field is empty.
            assertEquals("HomeNet", ((EditText) set.findViewById(R.id.id_text_email)).getText().toString());
            assertFalse("empty password", set.findViewById(R.id.id_button).isEnabled());
            ((EditText) set.findViewById(R.id.id_text_password)).setText("secret12");
            // Send goes to the direct device, and mIsNetConfig turning true marks that the app has
            // finished sending.
            set.findViewById(R.id.id_button).performClick();
            waitUntil("the device took the network", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ApplicationContextHolder.getmApplication().mIsNetConfig;
                }
            });
            // One command carries both SSID and password. The password is also saved under
            // sp_wifi_password, and a dialog is still showing afterwards.
            assertEquals(1, direct.commands().size());
            assertEquals("HomeNet", direct.ssid());
            assertEquals("secret12", direct.password());
            assertEquals("secret12", SPUtils.getString("sp_wifi_password"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            direct.stop();
        }
    }

    /**
     * Registers a Wi-Fi NetworkInfo in the given detailed state, with the coarse State looked up
     * by the same name. That works for CONNECTED and DISCONNECTED; a detailed state with no State
     * of that name makes valueOf throw IllegalArgumentException.
     */
    private void wifiState(NetworkInfo.DetailedState state) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.valueOf(state.name())));
    }

    /** The Discover tab shows its page; Back walks the page's history before leaving. */
    @Test
    public void discoverTabShowsThePageAndGoesBackInside() throws Exception {
        // the phone is turned first: the system rebuilds the screen, which gets its tabs back
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // The Discover fragment is looked up after tab index 2 is selected on the rebuilt
        // activity.
        DiscoverFragment discover = tab(main, DiscoverFragment.class);
        WebView page = discover.getView().findViewById(R.id.webview);
        // The page loads the discover_url string resource when shown.
        assertEquals(app.getString(R.string.discover_url), shadowOf(page).getLastLoadedUrl());
        assertTrue(describe(discover.getView()).startsWith("Discover"));

        // The page was shown, then the user followed a link in it.
        shadowOf(page).pushEntryToHistory(app.getString(R.string.discover_url));
        // Two history entries give the page an earlier page to return to.
        shadowOf(page).pushEntryToHistory("http://127.0.0.1/more.html");
        // A full down-and-up Back press calls goBack once and starts nothing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // A second Back press, sent as ACTION_DOWN only, leaves the goBack count at 1 and starts
        // an intent with CATEGORY_HOME.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}

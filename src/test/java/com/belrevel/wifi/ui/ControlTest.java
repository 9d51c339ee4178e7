/*
 * Drives the light control screens end to end and checks the JSON commands they send. Each action
 * must reach lamp1 over its LAN websocket and the remote device through the cloud, while lamp2's
 * own socket gets nothing. Helpers fill AppData, open a screen with Robolectric, switch tabs, send
 * wheel taps, drags and seek-bar releases, and then poll until the last command on both paths
 * matches. The device type picks the screen variant: 0 gives the RGB page, 1 RGBW, 2 single
 * colour, 3 the colour temperature screen and 4 the symphony pages.
 */
package com.belrevel.wifi.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrevel.wifi.JobTestBase;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.ControlSingleActivity;
import com.belrevel.wifi.ui.activity.ControlTemperatureActivity;
import com.belrevel.wifi.ui.activity.HighSettingActivity;
import com.belrevel.wifi.ui.fragment.ControlColorRGBFragment;
import com.belrevel.wifi.ui.fragment.ControlColorRGBWFragment;
import com.belrevel.wifi.ui.fragment.ControlColorSingleFragment;
import com.belrevel.wifi.ui.fragment.ControlModeClassicFragment;
import com.belrevel.wifi.ui.fragment.ControlModeCustomFragment;
import com.belrevel.wifi.ui.fragment.ControlModeCustomSymphonyFragment;
import com.belrevel.wifi.ui.fragment.ControlModeFragment;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.ui.views.dialog.ListSelectorDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.suke.widget.SwitchButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The control screens on two devices, lamp1 on the LAN (websocket) and a
 * remote one (lamp2's identity, isRemoteControl) that is reached through the cloud only.
 */
public class ControlTest extends JobTestBase {

    /**
     * The remote device reuses lamp2's number, so a command that reached lamp2 directly instead of
     * through the cloud would show in lamp2's own command list.
     */
    static final long REMOTE = 1002;

    /** lamp1 as found on the LAN and lamp2 as a remote device, both online, as AppData holds them. */
    List<Device> devices(int type) {
        // Registers the remote id with the cloud on each call, before the list is built.
        cloud.addDevice(REMOTE);
        List<Device> list = new ArrayList<>();
        list.add(device(1001, "AA:BB:CC:00:00:01", "127.0.0.2", type, false));
        // Same MAC and IP as lamp2 but with remote set, so its commands must travel through the
        // cloud.
        list.add(device(REMOTE, "AA:BB:CC:00:00:02", "127.0.0.3", type, true));
        return list;
    }

    static Device device(long id, String mac, String ip, int type, boolean remote) {
        Device device = new Device();
        device.setId(id);
        device.setMac(mac);
        device.setIp(ip);
        device.setName("Lamp " + id);
        device.setType(type);
        device.setVersion("V1.0");
        device.setOnline(true);
        device.setRemoteControl(remote);
        return device;
    }

    /** Opens a control screen as the group list does: AppData holds the devices and their type. */
    static <T extends Activity> T open(Class<T> screen, List<Device> devices, int type, String name) {
        // AppData is filled before the activity is built and set up, so the screen finds the
        // devices and type when it starts.
        AppData.getInstance().setmDeviceList(devices, type);
        AppData.getInstance().setVersion("V1.0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("name", name);
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    ControlActivity openControl(int type) {
        return open(ControlActivity.class, devices(type), type, "Living room");
    }

    /** The mode tab's inner page of that class, after the tab is opened. */
    static View modePage(ControlActivity control, Class<? extends Fragment> type) {
        // Tab 1 is the mode tab; selecting it and idling lets the pager create
        // ControlModeFragment, whose child fragment manager holds the inner pages.
        controlTabs(control).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return page(page(control.getSupportFragmentManager(), ControlModeFragment.class).getChildFragmentManager(), type).getView();
    }

    /**
     * Returns the first fragment of that class; when none exists the test fails with an
     * AssertionError rather than getting null.
     */
    static <T extends Fragment> T page(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A tap on the wheel at (dx, dy) from its centre; returns the colour the screen then shows as chosen. */
    public static int tap(View screen, float dx, float dy) {
        ColorPickerView wheel = screen.findViewById(R.id.choose_colorful_circle);
        // Offsets are from the wheel's centre with y growing downward, so (60, 0) is 60 px right
        // of it and (0, -60) is 60 px above it.
        float x = wheel.center_x + dx;
        float y = wheel.center_y + dy;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // The chosen colour is read from the preview swatch; masking with 0xFFFFFF drops alpha, as
        // the colours in sent commands have none.
        return ((GradientDrawable) screen.findViewById(R.id.show_have_choose_color).getBackground())
                .getColor().getDefaultColor() & 0xFFFFFF;
    }

    /** A drag on the wheel from (x0, y0) to (dx, dy) from its centre, let go at once; returns the colour then shown as chosen. */
    static int swipe(View screen, float x0, float y0, float dx, float dy) {
        ColorPickerView wheel = screen.findViewById(R.id.choose_colorful_circle);
        // Down at the start point, one move to the end point, then up there, at times 0, 5 and 10
        // ms.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.center_x + x0, wheel.center_y + y0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, wheel.center_x + dx, wheel.center_y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, wheel.center_x + dx, wheel.center_y + dy, 0));
        return ((GradientDrawable) screen.findViewById(R.id.show_have_choose_color).getBackground())
                .getColor().getDefaultColor() & 0xFFFFFF;
    }

    /** A drag on the bar that is let go at this value. */
    static void drag(View screen, int barId, int progress) {
        SeekBar bar = screen.findViewById(barId);
        // setProgress alone does not signal a released drag, so the listener's onStopTrackingTouch
        // is called through the shadow, after which the tests expect a command.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    static View item(View screen, int listId, int position) {
        // Idles first so pending adapter updates are laid out; gives null when that position has
        // no view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) screen.findViewById(listId)).getLayoutManager().findViewByPosition(position);
    }

    private static String last(List<?> commands) throws Exception {
        // The last command is re-serialised through JSONObject, so it is compared in the same form
        // as the expected text; null when none arrived.
        return commands.isEmpty() ? null : new JSONObject(commands.get(commands.size() - 1).toString()).toString();
    }

    /** Waits until the last command lamp1 got by websocket and the last the cloud got for the remote device are both this one. */
    void assertSent(String command) throws Exception {
        String local = null;
        String remote = null;
        // Polls every 20 ms for up to 5 s; on timeout the asserts below name the path that still
        // differs.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            local = last(lamp1.commands());
            remote = last(cloud.commandsFor(REMOTE));
            // Both paths must match at once, so a stale last command on either side keeps the loop
            // waiting.
            if (command.equals(local) && command.equals(remote)) {
                break;
            }
        }
        assertEquals("over the websocket", command, local);
        assertEquals("through the cloud", command, remote);
        // lamp2 must get nothing directly, since the remote device is only to be reached through
        // the cloud.
        assertEquals("the remote device's own socket", 0, lamp2.commands().size());
    }

    @Test
    public void colourTab() throws Exception {
        ControlActivity control = openControl(0);
        String shown = describe(control.getWindow().getDecorView());
        // The title comes first and the four bottom tabs last, Colour, Mode, Music and Timer.
        assertTrue(shown, shown.startsWith("Living room\n") && shown.endsWith("\nColour\nMode\nMusic\nTimer\n"));
        View colour = page(control.getSupportFragmentManager(), ControlColorRGBFragment.class).getView();

        View power = colour.findViewById(R.id.btn_switch);
        // Power starts off; one click sends cmd 4 with onoroff 1 and marks the button selected.
        assertTrue(!power.isSelected());
        power.performClick();
        assertSent("{\"cmd\":4,\"onoroff\":1}");
        assertTrue(power.isSelected());

        // A drag from above the centre to its right; the colour the swatch shows is expected as
        // the only group entry, with model 1, bright 100 and speed 50.
        int picked = swipe(colour, 0, -60, 60, 0);
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");

        drag(colour, R.id.light_seekBar, 40);
        // Releasing the brightness bar at 40 resends the same colour with bright 40.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":40,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");

        colour.findViewById(R.id.save_current_color).performClick();
        // Saving the colour resets brightness to 100 and resends it, and the long-press delete
        // hint appears once a saved colour exists.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");
        assertEquals(100, ((SeekBar) colour.findViewById(R.id.light_seekBar)).getProgress());
        assertEquals(View.VISIBLE, colour.findViewById(R.id.long_click_delete_hint).getVisibility());

        item(colour, R.id.choose_normal_color_recyclerView, 3).performClick();
        // The fourth preset sends model 13 with only bright and no colour group.
        assertSent("{\"cmd\":5,\"model\":13,\"bright\":100}");

        item(colour, R.id.choose_custom_color_recyclerView, 0).performClick();
        // Tapping the saved colour resends it at full brightness; a long press then deletes it,
        // emptying the list and hiding the hint again.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");
        item(colour, R.id.choose_custom_color_recyclerView, 0).performLongClick();
        assertEquals(0, ((RecyclerView) colour.findViewById(R.id.choose_custom_color_recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, colour.findViewById(R.id.long_click_delete_hint).getVisibility());
    }

    @Test
    public void colourTabOfRgbwAndSingleColourDevices() throws Exception {
        View rgbw = page(openControl(1).getSupportFragmentManager(), ControlColorRGBWFragment.class).getView();
        // A tap 60 px right of the centre on the RGBW wheel.
        int picked = tap(rgbw, 60, 0);
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");
        // the white level goes above the colour, as (w - 1) << 24
        drag(rgbw, R.id.warm_seekBar, 30);
        // At 30 the white byte is 29, and 29 << 24 = 486539264 is added to the RGB value, so a
        // picked 255 would be sent as 486539519.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + (picked + (29L << 24)) + "]}");

        ControlActivity control = openControl(2);
        String shown = describe(control.getWindow().getDecorView());
        // Type 2 has no mode tab and no visible right toolbar icon, so the tab list ends Colour,
        // Music, Timer.
        assertTrue(shown, shown.endsWith("\nColour\nMusic\nTimer\n"));
        assertTrue(control.findViewById(R.id.id_toolbar_rightimage).getVisibility() != View.VISIBLE);
        View single = page(control.getSupportFragmentManager(), ControlColorSingleFragment.class).getView();
        // half a turn clockwise from the top: half brightness
        tap(single, 0, 60);
        // The colour stays 16777215, which is 0xFFFFFF, and only bright follows the angle, here
        // 50.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":50,\"speed\":50,\"count\":1,\"group\":[16777215]}");
        clickText(single, "Fade");
        // Fade sends model 22 with speed and colour but no bright.
        assertSent("{\"cmd\":5,\"model\":22,\"speed\":50,\"count\":1,\"group\":[16777215]}");
    }

    @Test
    public void modeTabEffects() throws Exception {
        ControlActivity control = openControl(0);
        View classic = modePage(control, ControlModeClassicFragment.class);
        // Effect 181 is sent as model 17 but Effect 25 as model 25, so the label's number is not
        // always the model.
        clickText(classic, "Effect 181");
        assertSent("{\"cmd\":5,\"model\":17,\"speed\":50}");
        clickText(classic, "Effect 25");
        assertSent("{\"cmd\":5,\"model\":25,\"speed\":50}");
        // For this effect the brightness row is INVISIBLE, keeping its space, and the command
        // above carries no bright.
        assertEquals(View.INVISIBLE, classic.findViewById(R.id.light_line).getVisibility());
        clickText(classic, "Effect 33");
        drag(classic, R.id.light_seekBar, 60);
        drag(classic, R.id.speed_seekBar, 80);
        // Only the final state is asserted, after both bars have been released.
        assertSent("{\"cmd\":5,\"model\":33,\"bright\":60,\"speed\":80}");

        clickText(classic, "Custom");
        // Clicking Custom swaps the inner page to ControlModeCustomFragment, which modePage then
        // looks up.
        View custom = modePage(control, ControlModeCustomFragment.class);
        int picked = tap(custom, 0, -60);
        custom.findViewById(R.id.save_current_color).performClick();
        // Saving a colour on the custom mode page sends model 2, while the colour tab sends model
        // 1.
        assertSent("{\"cmd\":5,\"model\":2,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");
        clickText(custom, "Fade");
        // Fade over the saved colours sends model 4 without bright and hides the brightness row.
        assertSent("{\"cmd\":5,\"model\":4,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}");
        assertEquals(View.INVISIBLE, custom.findViewById(R.id.light_line).getVisibility());
        item(custom, R.id.choose_custom_color_recyclerView, 0).performLongClick();
        // Long-pressing the only saved colour deletes it and resends with count 0 and an empty
        // group.
        assertSent("{\"cmd\":5,\"model\":4,\"speed\":50,\"count\":0,\"group\":[]}");
    }

    @Test
    public void symphonyEffects() throws Exception {
        ControlActivity control = openControl(4);
        clickText(modePage(control, ControlModeClassicFragment.class), "Custom");
        View symphony = modePage(control, ControlModeCustomSymphonyFragment.class);
        // The front colour is picked right of the centre and saved; the background colour is
        // picked left of it and saved separately.
        int front = tap(symphony, 60, 0);
        symphony.findViewById(R.id.save_current_color).performClick();
        int back = tap(symphony, -60, 0);
        symphony.findViewById(R.id.save_current_bg_color).performClick();
        clickText(symphony, "Trail");
        // Direction item 2 gives side 3 here, while item 1 gives side 1 in advancedSettings.
        item(symphony, R.id.mode_effect_direction_recycler, 2).findViewById(R.id.mode_effect_image).performClick();
        // Symphony commands add group1 with the background colours, side and number, the same keys
        // cmdToJSONObj writes when side is not negative; number is 4 here and 6 after the light
        // count is saved as 6.
        assertSent("{\"cmd\":5,\"model\":7,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + front
                + "],\"group1\":[" + back + "],\"side\":3,\"number\":4}");
    }

    @Test
    public void voiceAssistantCommands() throws Exception {
        // the list is shown for one device only: lamp1, bound to the account
        cloud.addDevice(1001);
        Device lamp = device(1001, "AA:BB:CC:00:00:01", "127.0.0.2", 0, false);
        // The device is bound to the account, which the existing note ties to showing the list.
        lamp.setIsBind(true);
        ControlActivity control = open(ControlActivity.class, Collections.singletonList(lamp), 0, "Lamp");
        clickText(modePage(control, ControlModeClassicFragment.class), "Custom");
        View custom = modePage(control, ControlModeCustomFragment.class);
        int picked = tap(custom, 60, 0);
        custom.findViewById(R.id.save_current_color).performClick();
        // The command string that the name is later saved with and that a tap on its row resends.
        String command = "{\"cmd\":5,\"model\":2,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + picked + "]}";

        clickText(custom, "Add Alexa command");
        // Naming it uploads {"desc":[{"name":"Kitchen","cmd":...}]}, with cmd holding the command
        // as a string.
        answer("Kitchen");
        assertUploaded(new JSONArray().put(new JSONObject().put("name", "Kitchen").put("cmd", command)));
        item(custom, R.id.mRecyclerView, 0).performClick();
        // Two commands are awaited on lamp1, the one sent on save and then the one sent by tapping
        // the row, which must equal the saved command.
        List<JSONObject> received = lamp1.awaitCommands(2, 5000);
        assertEquals(2, received.size());
        assertEquals(command, received.get(1).toString());

        item(custom, R.id.mRecyclerView, 0).performLongClick();
        choose("Rename");
        answer("Porch");
        // Rename replaces the name both in the cloud record and in the row's text.
        assertUploaded(new JSONArray().put(new JSONObject().put("name", "Porch").put("cmd", command)));
        assertEquals("Porch", ((TextView) item(custom, R.id.mRecyclerView, 0)).getText().toString());

        item(custom, R.id.mRecyclerView, 0).performLongClick();
        choose("Delete");
        // Delete asks for confirmation; after OK the record's desc is empty and the list has no
        // rows.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertUploaded(new JSONArray());
        assertEquals(0, ((RecyclerView) custom.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void advancedSettings() throws Exception {
        // AppData is filled directly here because the activity is built without the open helper.
        AppData.getInstance().setmDeviceList(devices(4), 4);
        // the phone is turned: the system rebuilds the screen, which gets its pages back
        final ControlActivity control = Robolectric.buildActivity(ControlActivity.class,
                new Intent().putExtra("name", "Living room")).setup().recreate().get();
        // Power is switched on from the colour page; waitUntil then polls AppData until lamp1 is
        // marked on.
        page(control.getSupportFragmentManager(), ControlColorRGBFragment.class).getView().findViewById(R.id.btn_switch).performClick();
        waitUntil("lamp1 on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppData.getInstance().getmDeviceList().get(0).isLightOn();
            }
        });
        // The mode page's power button shows the same on state after the screen was rebuilt.
        assertTrue(modePage(control, ControlModeClassicFragment.class).findViewById(R.id.btn_switch).isSelected());
        clickText(modePage(control, ControlModeClassicFragment.class), "Custom");
        control.findViewById(R.id.id_toolbar_rightimage).performClick();
        // Robolectric records the started intent instead of launching it, so the settings screen
        // is built from that intent, which must carry isshowlightnumber set to true.
        Intent started = shadowOf(control).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("isshowlightnumber", false));
        HighSettingActivity settings = Robolectric.buildActivity(HighSettingActivity.class, started).setup().get();

        tapSwitch(settings.findViewById(R.id.switch_button3));
        // Switch 3 sends cmd 3 with choose 3, and switch 1 is not checked afterwards.
        assertSent("{\"cmd\":3,\"choose\":3}");
        assertFalse(((SwitchButton) settings.findViewById(R.id.switch_button1)).isChecked());
        tapSwitch(settings.findViewById(R.id.switch_button202));
        // Switch 202 sends cmd 8 with numleds 32 and ledtype 1.
        assertSent("{\"cmd\":8,\"numleds\":32,\"ledtype\":1}");

        EditText pixels = settings.findViewById(R.id.edit_pixel);
        for (String refused : new String[]{"16", "1000", "1056"}) {
            pixels.setText(refused);
            // 16, 1000 and 1056 each leave Save disabled, while 512 is accepted below.
            assertFalse(refused, settings.findViewById(R.id.save_pixel).isEnabled());
        }
        pixels.setText("512");
        // checkedPerformClick throws unless the view is shown and enabled, so this also asserts
        // that 512 enabled Save.
        shadowOf((View) settings.findViewById(R.id.save_pixel)).checkedPerformClick();
        assertSent("{\"cmd\":8,\"numleds\":512,\"ledtype\":1}");

        EditText lights = settings.findViewById(R.id.edit_light_number);
        for (String refused : new String[]{"0", "11"}) {
            lights.setText(refused);
            // 0 and 11 each leave Save disabled, while 6 is accepted and confirmed only by a
            // "Done" toast.
            assertFalse(refused, settings.findViewById(R.id.save_light_number).isEnabled());
        }
        lights.setText("6");
        shadowOf((View) settings.findViewById(R.id.save_light_number)).checkedPerformClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.id_toolbar_leftimage).performClick();
        // The left toolbar icon finishes the settings screen.
        assertTrue(settings.isFinishing());

        View symphony = modePage(control, ControlModeCustomSymphonyFragment.class);
        item(symphony, R.id.mode_effect_direction_recycler, 1).findViewById(R.id.mode_effect_image).performClick();
        // The saved count 6 now appears as number, with side 1 for direction item 1 and empty
        // colour groups because none were saved on this page.
        assertSent("{\"cmd\":5,\"model\":5,\"bright\":100,\"speed\":50,\"count\":0,\"group\":[],\"group1\":[],\"side\":1,\"number\":6}");
    }

    @Test
    public void colourTemperatureScreen() throws Exception {
        View screen = open(ControlTemperatureActivity.class, devices(3), 3, "Hall").getWindow().getDecorView();
        String shown = describe(screen);
        assertTrue(shown, shown.startsWith("Hall\n") && shown.contains("\nbutton Static\nbutton Jump\nbutton Fade\nbutton Strobe\n"));
        // the blue part of the colour, doubled, is the temperature
        int picked = tap(screen, 60, 0);
        // The sent value is the picked blue byte doubled, so a blue byte of 100 would be sent as
        // 200.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[" + (picked & 0xFF) * 2 + "]}");
        drag(screen, R.id.light_seekBar, 30);
        // Releasing the brightness bar at 30 resends the same value with bright 30.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":30,\"speed\":50,\"count\":1,\"group\":[" + (picked & 0xFF) * 2 + "]}");
        clickText(screen, "Fade");
        // Fade sends two fixed entries, 255 and 65280 (0x00FF00), without bright, and hides the
        // brightness row.
        assertSent("{\"cmd\":5,\"model\":4,\"speed\":50,\"count\":2,\"group\":[255,65280]}");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.light_line).getVisibility());
    }

    @Test
    public void singleColourScreen() throws Exception {
        View screen = open(ControlSingleActivity.class, devices(2), 2, "Porch light").getWindow().getDecorView();
        assertTrue(describe(screen).startsWith("Porch light\n"));
        // just past a quarter turn clockwise from the top (a point on the centre line counts as the top): 75 %
        swipe(screen, 0, -60, 60, 1);
        // The group value 16776960 is 0xFFFF00, and the end point (60, 1) gives bright 75.
        assertSent("{\"cmd\":5,\"model\":1,\"bright\":75,\"speed\":50,\"count\":1,\"group\":[16776960]}");
        clickText(screen, "Strobe");
        // Strobe sends model 3 with full brightness and the same colour.
        assertSent("{\"cmd\":5,\"model\":3,\"bright\":100,\"speed\":50,\"count\":1,\"group\":[16776960]}");
        drag(screen, R.id.speed_seekBar, 20);
        // Releasing the speed bar at 20 resends the command with speed 20.
        assertSent("{\"cmd\":5,\"model\":3,\"bright\":100,\"speed\":20,\"count\":1,\"group\":[16776960]}");
    }

    /** Types the answer into the input dialog on top and confirms it. */
    static void answer(String text) {
        // Sets the dialog's text field directly, then presses the button whose text is OK.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getmContentEditView().setText(text);
        clickText(dialog.getWindow().getDecorView(), "OK");
    }

    /** Picks an option of the list dialog on top. */
    static void choose(String option) {
        // Reads the dialog's list view directly and clicks the row whose item equals the option,
        // passing its position as the id.
        ListView list = ((ListSelectorDialog) ShadowDialog.getLatestDialog()).listView;
        for (int i = 0; i < list.getCount(); i++) {
            if (option.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** A tap on a switch; its change is reported when its animation ends. */
    static void tapSwitch(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the main looper's clock by 1 s lets the switch's animation end, which is when
        // its change is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the cloud's record of lamp1 holds these voice-assistant commands. */
    void assertUploaded(JSONArray commands) throws Exception {
        // The expected text and the record both go through JSONObject.toString, so spacing
        // differences in the stored record do not count.
        final String expected = new JSONObject().put("desc", commands).toString();
        waitUntil("the upload " + expected, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The record may be null before the first upload, which counts as not yet matched.
                String record = cloud.recordOf(1001);
                return record != null && expected.equals(new JSONObject(record).toString());
            }
        });
    }
}

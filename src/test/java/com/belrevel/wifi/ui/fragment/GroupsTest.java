/*
 * Drives the home screen end to end against two lamps: openGroupsTab waits until both lamps are
 * stored before it switches to the groups tab and keeps that tab's view and list in fields that
 * every later step reads. createGroup chains the add-group and device-type screens through open
 * and finishFor, which take each request made with startActivityForResult and feed the finished
 * screen's result back, so each finishFor must follow its matching open in the order the screens
 * were started. The tests then check the shown list text, the commands each lamp received and the
 * stored groups after switching, editing and deleting.
 */
package com.belrevel.wifi.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrevel.wifi.JobTestBase;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.ui.activity.AddGroupActivity;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.DeviceTypeActivity;
import com.belrevel.wifi.ui.activity.MainActivity;
import com.belrevel.wifi.util.Cmd.ControlParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups from MainActivity's groups tab: create, switch, open, edit, delete. */
public class GroupsTest extends JobTestBase {

    /**
     * Kept so the switch test can pause and resume the home screen later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Set only when a MyGroupFragment is among the attached fragments; they stay null otherwise.
     */
    private View tab;
    private RecyclerView list;

    /** Opens the home screen; its My devices tab finds and saves both lamps; then the groups tab. */
    private void openGroupsTab() throws Exception {
        // Both lamps start on, so the later switch-off shows up as a change in their state.
        lamp1.setOn(true);
        lamp2.setOn(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Polls until the database holds exactly two devices; the tab switch waits for this so the
        // groups screen can offer both lamps.
        waitUntil("both lamps saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DBManager.getInstance(main).getAllDevice().size() == 2;
            }
        });
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs the queued main-looper work so the groups fragment is attached before its view is
        // looked up.
        shadowOf(main.getMainLooper()).idle();
        // If more than one MyGroupFragment were attached, the last one found would set tab and
        // list.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyGroupFragment) {
                tab = fragment.getView();
                list = tab.findViewById(R.id.rv);
            }
        }
    }

    /** The view of that id in the row at position of the groups list. */
    private View row(int position, int id) {
        return item(list, position).findViewById(id);
    }

    private String shownList() {
        // Row 0 is fetched only for its effect before the list is described; the returned view is
        // unused.
        row(0, R.id.layout);
        return describe(list);
    }

    /** Starts the screen that from asked for with startActivityForResult. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Peek leaves the request queued; finishFor later takes the same entry with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // The new screen is built from the exact intent that was started, so its extras reach it.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to from. */
    private void finishFor(Activity from, Activity screen) {
        // The screen must already have finished; its result code and result intent come from its
        // shadow.
        assertTrue(screen.isFinishing());
        // Consumes the oldest request of from, so nested screens pair in order: the type screen
        // with add, then add with main.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Main's looper is the UI looper for every screen here, so idling it also runs the result
        // handling in add.
        shadowOf(main.getMainLooper()).idle();
    }

    /** Toolbar "+", choose RGB, tick both lamps, name the group and save. */
    private void createGroup(String name) {
        tab.findViewById(R.id.id_toolbar_rightimage).performClick();
        AddGroupActivity add = open(main, AddGroupActivity.class);
        add.findViewById(R.id.device_type_layout).performClick();
        DeviceTypeActivity types = open(add, DeviceTypeActivity.class);
        // row1 is the RGB entry, per the method comment.
        types.findViewById(R.id.row1).performClick();
        finishFor(add, types);
        RecyclerView devices = add.findViewById(R.id.rv);
        // Both stored lamps are offered for ticking.
        assertEquals(2, devices.getAdapter().getItemCount());
        item(devices, 0).performClick();
        item(devices, 1).performClick();
        // Save stays disabled while the name field is empty and enables as soon as text is set.
        assertFalse("empty name keeps save off", add.findViewById(R.id.id_button).isEnabled());
        ((EditText) add.findViewById(R.id.addname)).setText(name);
        assertTrue(add.findViewById(R.id.id_button).isEnabled());
        add.findViewById(R.id.id_button).performClick();
        // Saving shows a confirmation dialog; its OK finishes the add screen, which finishFor then
        // asserts.
        clickText(ShadowDialog.getLatestDialog(), "OK");
        finishFor(main, add);
    }

    @Test
    public void createSwitchOffAndOpen() throws Exception {
        openGroupsTab();
        createGroup("Hall");
        // The text lists the group name, then for each member its MAC and status, e.g. "Hall",
        // then "AABBCC000001" and "Online".
        assertEquals("Hall\nAABBCC000001\nOnline\nAABBCC000002\nOnline\n", shownList());

        // The row's button should send each lamp a SHUT command with onoroff 0; last picks the
        // newest command after at least one arrives.
        row(0, R.id.button).performClick();
        int shut = ControlParams.CMD_TYPE.SHUT.ordinal();
        for (JSONObject c : new JSONObject[]{last(lamp1.awaitCommands(1, 5000)), last(lamp2.awaitCommands(1, 5000))}) {
            assertEquals(shut, c.getInt("cmd"));
            assertEquals(0, c.getInt("onoroff"));
        }
        assertFalse(lamp1.isOn() || lamp2.isOn());

        // Tapping the row body starts ControlActivity with the group name in the "name" extra.
        row(0, R.id.layout).performClick();
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Hall", control.getStringExtra("name"));

        lamp2.stop(); // back on the home screen, My devices searches again and finds lamp2 gone
        controller.pause().resume();
        // Moves the looper clock on three seconds so the renewed search can finish before the tabs
        // are reselected.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The message argument prints the whole list on failure; only the last member's line must
        // read Offline.
        assertTrue(shownList(), shownList().endsWith("AABBCC000002\nOffline\n"));
    }

    @Test
    public void editKeepsTickedDevices() throws Exception {
        openGroupsTab();
        createGroup("Hall");

        // The setting button opens the same AddGroupActivity in edit mode, prefilled with the
        // group's name and type.
        row(0, R.id.setting).performClick();
        AddGroupActivity edit = open(main, AddGroupActivity.class);
        assertTrue(describe(edit.getWindow().getDecorView()), describe(edit.getWindow().getDecorView())
                .contains("Edit group\nfield Hall\nDevice type\nRGB\n"));
        RecyclerView devices = edit.findViewById(R.id.rv);
        assertEquals(2, devices.getAdapter().getItemCount());
        ((EditText) edit.findViewById(R.id.addname)).setText("Kitchen");
        // Tapping the second device again clears the tick it got in createGroup, leaving only
        // lamp1.
        item(devices, 1).performClick();
        edit.findViewById(R.id.id_button).performClick();
        clickText(ShadowDialog.getLatestDialog(), "OK");
        finishFor(main, edit);

        assertEquals("Kitchen\nAABBCC000001\nOnline\n", shownList());
        // Still one group, so the edit changed the existing group instead of adding one.
        assertEquals(1, DBManager.getInstance(main).getAllGroupList().size());
    }

    @Test
    public void deleteAfterWarning() throws Exception {
        openGroupsTab();
        createGroup("Hall");

        // A long press opens a choice dialog; item 0 is the delete choice that leads to the
        // warning.
        row(0, R.id.layout).performLongClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // performItemClick needs a view for position 0, so one is made from the dialog's own
        // adapter.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(describe(warning.getWindow().getDecorView()).startsWith("Delete group?\n"));
        clickText(warning, "OK");
        // Lets the deletion reach the list before the counts are checked.
        shadowOf(main.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DBManager.getInstance(main).getAllGroupList().isEmpty());
        // No group-device relation is left under id 1 either.
        assertTrue(DBManager.getInstance(main).getAllGroupDeviceRelationList(1).isEmpty());
    }

    /**
     * Throws if the list is empty; awaitCommands was asked for at least one command.
     */
    private static JSONObject last(List<JSONObject> commands) {
        return commands.get(commands.size() - 1);
    }
}

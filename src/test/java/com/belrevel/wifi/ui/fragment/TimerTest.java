/*
 * Drives the timer tab of lamp1's control screen and checks the TIMER commands the lamp receives.
 * openTimerTab stores an online device and a firmware version in AppData, starts ControlActivity
 * and keeps the TimerFragment's list; deviceHolds can first give the lamp existing timers by
 * sending it commands over HTTP. open and save walk AddTimerActivity through its pickers and hand
 * its result back through the opened field, so each save must follow the open that set it.
 * Commands are compared as fields() strings against expected timings that next() computes from the
 * current clock, and the list text is polled through awaitShown.
 */
package com.belrevel.wifi.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belrevel.wifi.JobTestBase;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Timer;
import com.belrevel.wifi.ui.activity.AddTimerActivity;
import com.belrevel.wifi.ui.ControlTest;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timer tab of ControlActivity: add, edit, switch, delete; the device's own timer list. */
public class TimerTest extends JobTestBase {

    /**
     * The enum ordinal is the cmd value TIMER commands carry.
     */
    private static final int TIMER = ControlParams.CMD_TYPE.TIMER.ordinal();
    /**
     * ISO weekday, 1 for Monday to 7 for Sunday, taken once when the class loads.
     */
    private static final int TODAY = LocalDate.now().getDayOfWeek().getValue();

    private ControlActivity control;
    private RecyclerView list;

    /** Opens lamp1's control screen as the groups tab does (online lamp, its version) and taps the timer tab. */
    private void openTimerTab(String version) {
        Device device = new Device();
        device.setMac("AA:BB:CC:00:00:01");
        // Same host deviceHolds sends to, so the screen's commands and the preloaded timers reach
        // the lamp whose commands timerSets reads.
        device.setIp("127.0.0.2");
        device.setOnline(true);
        // A one-device list with index 0 selected.
        AppData.getInstance().setmDeviceList(new ArrayList<>(Collections.singletonList(device)), 0);
        AppData.getInstance().setVersion(version);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlActivity.class).putExtra("name", "Hall");
        control = Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
        TabLayout tabs = controlTabs(control);
        // The last tab is the timer tab.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        // One second of looper time lets the tab load its list before the view is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment fragment : control.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimerFragment) {
                list = fragment.getView().findViewById(R.id.rv);
            }
        }
    }

    /** Timers the lamp already holds (set from another phone): the device's own TIMER commands on its /CMD. */
    private static void deviceHolds(String... timers) throws Exception {
        for (String t : timers) {
            // Builds a command with timstate 0 and timid 5, the shape the app uses for a new
            // timer; t adds the repeat, timing, model and bright fields.
            String command = "{\"cmd\":" + TIMER + ",\"timstate\":0,\"timid\":5," + t + "}";
            // Opening the stream sends the GET request; the response is ignored.
            new URL("http://127.0.0.2/CMD?command=" + URLEncoder.encode(command, "UTF-8")).openStream().close();
        }
    }

    /** The rows as a user sees them. */
    private String shown() {
        // Row 0 is fetched only for its effect before the list is described.
        item(list, 0);
        return describe(list);
    }

    private View row(int position) {
        return item(list, position);
    }

    private void awaitShown(final String rows) throws Exception {
        waitUntil("the timer list " + rows, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown().equals(rows);
            }
        });
    }

    /**
     * The intent of the last screen open started, so save can return the result for that same
     * request.
     */
    private Intent opened;

    /** The next screen the control screen started for a result, past the music page's permission request. */
    private Intent nextStarted() {
        ShadowActivity.IntentForResult started;
        // Skips requests whose intent has no component; returns null once the queue is empty,
        // which the refused sixth timer relies on.
        do {
            started = shadowOf(control).getNextStartedActivityForResult();
        } while (started != null && started.intent.getComponent() == null);
        return started == null ? null : started.intent;
    }

    /** Opens the timer screen from that view (btn_add or a row). */
    private AddTimerActivity open(View from) {
        from.performClick();
        opened = nextStarted();
        assertEquals(AddTimerActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(AddTimerActivity.class, opened).setup().get();
    }

    /** Taps the views (repeat, day, on/off, tabs), picks the time (a date first for once), OK; hands the result back. */
    private JSONObject save(AddTimerActivity add, LocalDateTime at, int... taps) throws Exception {
        // Taps run in order; the same id twice toggles twice, as the edit does with layout_switch.
        for (int id : taps) {
            add.findViewById(id).performClick();
        }
        add.findViewById(R.id.layout_set_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date picker shows up only for a once timer; its month argument is 0-based, hence the
        // minus one.
        DatePickerDialog date = (DatePickerDialog) add.getFragmentManager().findFragmentByTag("Datepickerdialog");
        if (date != null) {
            date.onDayOfMonthSelected(at.getYear(), at.getMonthValue() - 1, at.getDayOfMonth());
            date.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The time picker appears in every case.
        Dialog time = ((TimePickerDialog) add.getFragmentManager().findFragmentByTag("Timepickerdialog")).getDialog();
        ((RadialPickerLayout) time.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(at.getHour(), at.getMinute()));
        time.findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // Counts the commands sent so far so awaitSet waits for the one this save adds.
        int sent = timerSets().size();
        add.findViewById(R.id.id_toolbar_righttext).performClick();
        assertTrue(add.isFinishing());
        shadowOf(control).receiveResult(opened, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        return awaitSet(sent + 1);
    }

    /** The timer commands that set or remove a timer (not the list queries). */
    private List<JSONObject> timerSets() {
        List<JSONObject> sets = new ArrayList<>();
        for (JSONObject c : lamp1.commands()) {
            // timstate 0 marks set and remove commands; list queries carry other values.
            if (c.optInt("cmd") == TIMER && c.optInt("timstate") == 0) {
                sets.add(c);
            }
        }
        return sets;
    }

    /** The count-th of them, once sent (a switch animated by a rebind may send its timer once more after it). */
    private JSONObject awaitSet(final int count) throws Exception {
        waitUntil(count + " timer commands", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least count, since an extra send may follow; get(count - 1) then returns the
                // count-th, e.g. awaitSet(3) returns index 2.
                return timerSets().size() >= count;
            }
        });
        return timerSets().get(count - 1);
    }

    /** The first moment from now at that time of day (on that ISO weekday when > 0), in seconds. */
    private static long next(int hour, int minute, int weekday) {
        LocalDateTime t = LocalDate.now().atTime(hour, minute);
        // Adds days while the time is past or the weekday differs; for weekday 3 on a Thursday at
        // 10:00, 06:45 lands on the next Wednesday, six days on.
        while (t.isBefore(LocalDateTime.now()) || weekday > 0 && t.getDayOfWeek().getValue() != weekday) {
            t = t.plusDays(1);
        }
        return seconds(t);
    }

    private static long seconds(LocalDateTime t) {
        // Epoch seconds in the system time zone, matching how timing values are compared.
        return t.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** repeat, timid, timing, week, model, bright and group (-1: not sent) of a timer command. */
    private static String fields(JSONObject c) {
        // Missing repeat, timid or timing read as 0, missing week, model or bright as -1, and
        // group only records whether the field is present.
        return c.optInt("repeat") + " " + c.optInt("timid") + " " + c.optLong("timing") + " " + c.optInt("week", -1)
                + " " + c.optInt("model", -1) + " " + c.optInt("bright", -1) + " " + c.has("group");
    }

    private static String fields(int repeat, int timid, long timing, int week, int model, int bright, boolean group) {
        // Builds the same string from expected values so a mismatch shows every field at once.
        return repeat + " " + timid + " " + timing + " " + week + " " + model + " " + bright + " " + group;
    }

    private void toggle(int position) {
        ((SwitchButton) row(position).findViewById(R.id.switch_button)).toggle();
        // One second of looper time lets the switch finish and its command go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addEachRepeatKindThenEdit() throws Exception {
        openTimerTab("V1.0");
        View add = control.findViewById(R.id.btn_add);
        LocalDateTime once = LocalDate.now().plusDays(1).atTime(7, 30);
        AddTimerActivity screen = open(add);
        assertTrue(describe(screen.getWindow().getDecorView()).startsWith("Add timer\n"));

        // Each new timer goes out with timid 5; the device gives it the next free slot 0..4.
        assertEquals(fields(1, 5, seconds(once), -1, 18, 255, false), fields(save(screen, once, R.id.repeat_once)));
        assertEquals(fields(2, 5, next(21, 15, 0), -1, 18, 255, false),
                fields(save(open(add), LocalDate.now().atTime(21, 15), R.id.repeat_day)));
        assertEquals(fields(3, 5, next(6, 45, 3), -1, 18, 255, false),
                fields(save(open(add), LocalDate.now().atTime(6, 45), R.id.repeat_week, R.id.day3)));
        // Work days sends week as today's ISO weekday.
        assertEquals(fields(4, 5, next(8, 5, 0), TODAY, 18, 255, false),
                fields(save(open(add), LocalDate.now().atTime(8, 5), R.id.work_day)));
        // Tapping layout_switch makes it a light-off timer: model 0 and no bright.
        assertEquals(fields(5, 5, next(9, 20, 0), -1, 0, -1, false),
                fields(save(open(add), LocalDate.now().atTime(9, 20), R.id.weekend_day, R.id.layout_switch)));
        String daily = "21:15\nLight on/Every day/Brightness: 100%\nEffect 18\n";
        String rows = "07:30\nLight on/" + once.toLocalDate() + "/Brightness: 100%\nEffect 18\n" + daily
                + "06:45\nLight on/Every week Wednesday/Brightness: 100%\nEffect 18\n"
                + "08:05\nLight on/Work days/Brightness: 100%\nEffect 18\n"
                + "09:20\nLight off/Weekend\n";
        awaitShown(rows);

        // A sixth is refused.
        add.performClick();
        // Nothing is started, and a toast explains why.
        assertNull(nextStarted());
        assertEquals("A device holds at most 5 timers", ShadowToast.getTextOfLatestToast());

        // Edit the daily one: weekend, a picked colour at half brightness, the switch turned off and on again.
        screen = open(row(1));
        assertTrue(describe(screen.getWindow().getDecorView()).startsWith("Edit timer\n"));
        ((SeekBar) screen.findViewById(R.id.light_seekBar)).setProgress(128);
        screen.findViewById(R.id.tab_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ControlTest.tap returns the colour picked; it must come back as the first entry of the
        // command's group array.
        int picked = ControlTest.tap(screen.getWindow().getDecorView(), 60, 0);
        JSONObject edited = save(screen, LocalDate.now().atTime(22, 40), R.id.weekend_day, R.id.layout_switch, R.id.layout_switch);
        // timid 1 is the slot the device gave the daily timer, the second one saved; a picked
        // colour sends model 1 with the group field.
        assertEquals(fields(5, 1, next(22, 40, 0), TODAY, 1, 128, true), fields(edited));
        assertEquals(picked, edited.getJSONArray("group").getInt(0));
        assertTrue(picked != 0xffffff);
        awaitShown(rows.replace(daily, "22:40\nLight on/Weekend/Brightness: 50%\nStatic\n"));
        // Still five stored, so the edit replaced a timer instead of adding one.
        assertEquals(5, DBManager.getInstance(control).getAllTimerList().size());
    }

    @Test
    public void switchOffAndOn() throws Exception {
        // The lamp already holds one daily 06:00 timer at bright 128, which becomes slot 0.
        deviceHolds("\"repeat\":2,\"timing\":" + next(6, 0, 0) + ",\"model\":18,\"bright\":128");
        openTimerTab("V1.0");
        awaitShown("06:00\nLight on/Every day/Brightness: 50%\nEffect 18\n");
        int sent = timerSets().size();

        toggle(0);
        // Switching off sends repeat, timid and timing as 0 with no week, model or bright, and
        // stores status 0.
        assertEquals(fields(0, 0, 0, -1, -1, -1, false), fields(awaitSet(sent + 1)));
        assertEquals(0, DBManager.getInstance(control).getTimerInfoByTimId(0).getStatus());
        toggle(0);
        // Switching on resends the full timer for slot 0 and stores status 1.
        assertEquals(fields(2, 0, next(6, 0, 0), -1, 18, 128, false), fields(awaitSet(sent + 2)));
        assertEquals(1, DBManager.getInstance(control).getTimerInfoByTimId(0).getStatus());
    }

    @Test
    public void deleteAfterWarning() throws Exception {
        Timer stale = new Timer(); // the device's list replaces what was stored
        // A stored timer the device does not hold; after the load only the device's two timers
        // remain.
        stale.setTimid(3);
        stale.setTime("0");
        DBManager.getInstance(RuntimeEnvironment.getApplication()).saveTimer(stale);
        // Two daily timers, given slots 0 and 1.
        deviceHolds("\"repeat\":2,\"timing\":" + next(6, 0, 0) + ",\"model\":18,\"bright\":255",
                "\"repeat\":2,\"timing\":" + next(7, 0, 0) + ",\"model\":18,\"bright\":255");
        openTimerTab("V1.0");
        awaitShown("06:00\nLight on/Every day/Brightness: 100%\nEffect 18\n"
                + "07:00\nLight on/Every day/Brightness: 100%\nEffect 18\n");
        int sent = timerSets().size();

        row(0).performLongClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(describe(warning.getWindow().getDecorView()).startsWith("Delete this timer?\n"));
        clickText(warning, "OK");

        // Deleting sends the same all-zero command for slot 0 that switching off sends.
        assertEquals(fields(0, 0, 0, -1, -1, -1, false), fields(awaitSet(sent + 1)));
        awaitShown("07:00\nLight on/Every day/Brightness: 100%\nEffect 18\n");
        // One stored timer left, so the stale entry is gone too.
        assertEquals(1, DBManager.getInstance(control).getAllTimerList().size());
    }

    @Test
    public void versionZeroNineEditsItsOneStoredTimer() throws Exception {
        openTimerTab("V0.9");
        // Version V0.9 shows a single light-off daily row at whatever time it holds, and no Add
        // timer text.
        assertTrue(shown().matches("\\d\\d:\\d\\d\nLight off/Every day\n"));
        assertFalse(describe(control.getWindow().getDecorView()).contains("Add timer"));

        // This version sends bright 100 where V1.0 sends 255.
        assertEquals(fields(2, 5, next(21, 15, 0), -1, 18, 100, false),
                fields(save(open(row(0)), LocalDate.now().atTime(21, 15), R.id.layout_switch)));
        awaitShown("21:15\nLight on/Every day/Effect 18\n");
        // The timer is kept in the old-format table.
        assertEquals(1, DBManager.getInstance(control).getAllTimerListOld().size());
    }
}

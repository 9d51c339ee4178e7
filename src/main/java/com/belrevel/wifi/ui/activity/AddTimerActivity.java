/*
 * Screen for creating or editing one light timer: the fire time, a repeat rule (once, daily, a
 * single weekday, workdays, weekend), an on/off action, and either a mode effect from a wheel or a
 * colour with brightness. initParams takes the Timer held by AppData or builds a default one, and
 * initData copies it into the views and into the year..second fields. Clicks, picker callbacks and
 * the colour and brightness listeners then change mInfo, and caculateTime turns the chosen fields
 * into epoch seconds. The toolbar confirm recomputes the time, sends the timer through
 * CmdUtils.sendTimer, saves it with DBManager and finishes with RESULT_OK.
 */
package com.belrevel.wifi.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Timer;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.entity.bean.ScreenBean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.views.widget.WheelView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.HexUtils;
import com.belrevel.wifi.util.RGB.ColorUtils;
import com.belrevel.wifi.util.SPUtils;
import com.belrevel.wifi.util.UIUtil.ScreenUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Acts as the listener for its own views and for both picker dialogs, so picker results arrive in
 * onDateSet and onTimeSet.
 */
public class AddTimerActivity extends ToolbarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.repeat_once)
    TextView onceView;
    @BindView(R.id.repeat_day)
    TextView dayView;
    @BindView(R.id.repeat_week)
    TextView weekView;
    @BindView(R.id.day1)
    TextView day1View;
    @BindView(R.id.day2)
    TextView day2View;
    @BindView(R.id.day3)
    TextView day3View;
    @BindView(R.id.day4)
    TextView day4View;
    @BindView(R.id.day5)
    TextView day5View;
    @BindView(R.id.day6)
    TextView day6View;
    @BindView(R.id.day7)
    TextView day7View;
    @BindView(R.id.work_day)
    TextView workDay;
    @BindView(R.id.weekend_day)
    TextView weekend;

    @BindView(R.id.current_time)
    TextView currentTimeView;
    @BindView(R.id.layout_set_time)
    RelativeLayout setTimeLayout;
    @BindView(R.id.set_time)
    TextView setTimeView;
    @BindView(R.id.btn_switch)
    ImageView btnSwitch;
    @BindView(R.id.layout_switch)
    RelativeLayout switchLayout;
    @BindView(R.id.mode_effect_wheelView)
    WheelView modeEffectWheelView;
    @BindView(R.id.tab_mode)
    TextView tabMode;
    @BindView(R.id.tab_color)
    TextView tabColor;
    @BindView(R.id.color_main)
    RelativeLayout colorMain;

    @BindView(R.id.light_seekBar)
    SeekBar lightSeeBar;
    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;
    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;

    /**
     * Order is once, daily, workdays, weekend; clickRepeat indexes into it, so repeat 3 maps to
     * index 2 and repeat 4 to index 3. Weekly (repeat 2) has no entry here.
     */
    private TextView[] mRepeatViews;
    /**
     * Index i stands for a days value of i+1. caculateTime compares days with Joda's getDayOfWeek,
     * so index 0 is Monday and index 6 is Sunday. clickRepeat treats 0-4 as workdays and 5-6 as
     * the weekend.
     */
    private TextView[] mDaysViews;
    private int currentColor;
    /**
     * Last non-zero colour from the picker, restored when the picker reports 0.
     */
    private int lastColor;
    /**
     * Colour shown in the preview button, read when the switch is toggled with the colour tab
     * active.
     */
    private int currentChooseColor;
    /**
     * The fields year..second hold the chosen fire time, with monthOfYear 1-based as Joda's
     * DateTime expects. initData and the pickers fill them, and caculateTime reads them.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int hourOfDay;
    private int minute;
    private int second;
    private Date currentDate;
    /**
     * Both dialogs are created once and re-initialized on later opens.
     */
    private TimePickerDialog tpd;
    private DatePickerDialog dpd;
    private Timer mInfo;
    private DBManager dbManager;
    /**
     * Wheel offset: 1 on a 480x800 screen, 2 otherwise. It is subtracted from wheel indexes in
     * onSelected and initData.
     */
    private int offestIntex=1;
    private int haveChooseModeItemIndex=-1;
    /**
     * View id of the chosen weekday; 0 means no weekday is chosen.
     */
    private int day_id=0;



    @Override
    public int getLayoutRes() {
        return R.layout.activity_timer_add;
    }

    @Override
    public void initParams() {
        dbManager=DBManager.getInstance(this);
        mInfo= AppData.getInstance().getmTimer();
        // Without a timer from AppData, a new one fires now and runs once with the action on. It
        // uses mode 18 (17 on device type 2), brightness 255, speed 50 and group 0xffffff. A timid
        // of 5 marks it as new for initToolbar.
        if(mInfo==null){
            mInfo=new Timer();
            mInfo.setCreate_time(String.valueOf(DateUtil.getTimeInSeconds(new Date())));
            mInfo.setTime(String.valueOf(DateUtil.getTimeInSeconds(new Date())));
            mInfo.setAction(true);
            mInfo.setRepeat(0);
            mInfo.setDays(0);

            mInfo.setMode(18);
            if(SPUtils.getInteger("sp_devicetype",0)==2){
                mInfo.setMode(17);
            }
            mInfo.setBright(255);
            mInfo.setSpeed(50);
            mInfo.setGroup(0xffffff);
            mInfo.setTimid(5);
            mInfo.setTimstate(1);
        }


    }

    @Override
    public void initToolbar() {
        // initParams gives a fresh timer timid 5, so any other id means an existing timer is being
        // edited.
        if(mInfo.getTimid()!=5){
            setTitle(getResources().getString(R.string.edit_timer_title));
        }else {
            setTitle(getResources().getString(R.string.add_timer_title));
        }

        setLeftImage();
        setRightText(getResources().getString(R.string.btn_sure));
    }

    @Override
    public void initViews() {
        // Firmware "V0.9" hides the mode and colour choice and the brightness area. INVISIBLE
        // keeps that area's space in the layout.
        if(AppData.getInstance().getVersion().equals("V0.9")){
            tabMode.setVisibility(View.GONE);
            tabColor.setVisibility(View.GONE);
            colorMain.setVisibility(View.GONE);
            findViewById(R.id.light_seekBar_area).setVisibility(View.INVISIBLE);
        }
        // Device type 2 hides the mode and colour choice but keeps the brightness bar.
        if(SPUtils.getInteger("sp_devicetype",0)==2){
            tabMode.setVisibility(View.GONE);
            tabColor.setVisibility(View.GONE);
            colorMain.setVisibility(View.GONE);
        }

        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_toolbar_righttext).setOnClickListener(this);
        findViewById(R.id.layout_set_time).setOnClickListener(this);

        findViewById(R.id.repeat_once).setOnClickListener(this);
        findViewById(R.id.repeat_day).setOnClickListener(this);
        findViewById(R.id.repeat_week).setOnClickListener(this);

        findViewById(R.id.day1).setOnClickListener(this);
        findViewById(R.id.day2).setOnClickListener(this);
        findViewById(R.id.day3).setOnClickListener(this);
        findViewById(R.id.day4).setOnClickListener(this);
        findViewById(R.id.day5).setOnClickListener(this);
        findViewById(R.id.day6).setOnClickListener(this);
        findViewById(R.id.day7).setOnClickListener(this);

        findViewById(R.id.work_day).setOnClickListener(this);
        findViewById(R.id.weekend_day).setOnClickListener(this);
        switchLayout.setOnClickListener(this);
        tabMode.setOnClickListener(this);
        tabColor.setOnClickListener(this);
        mRepeatViews = new TextView[]{onceView, dayView, workDay, weekend };
        mDaysViews = new TextView[]{day1View, day2View, day3View, day4View, day5View, day6View, day7View };

        ScreenBean screenBean= ScreenUtil.getScreenSize(this);
        // The same offset goes to the wheel and into offestIntex, so later index arithmetic
        // matches what the wheel shows.
        if(screenBean.getScreenHeight()==800 && screenBean.getScreenWidth()==480){
            Logger.t("tag").d(screenBean.getScreenHeight()+"---"+screenBean.getScreenWidth());
            modeEffectWheelView.setOffset(1);
            offestIntex=1;
        }else {
            modeEffectWheelView.setOffset(2);
            offestIntex=2;

        }
        modeEffectWheelView.setItems(AppData.getInstance().getScrollModeList(this));

        modeEffectWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener(){

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onSelected(int selectedIndex, ColorModeBean item) {
                super.onSelected(selectedIndex, item);
                // Stores the index without the offset; with offset 2, a selectedIndex of 4 stores
                // 2.
                haveChooseModeItemIndex=selectedIndex-offestIntex;

                // The mode is written at once, so confirm sends whatever the wheel shows last.
                mInfo.setMode(item.getmModel());

            }
        });



        lightSeeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so the setProgress call in initData also writes the
                // brightness back.
                mInfo.setBright(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

         chooseColorfulCircle.setColorListener(
                new ColorListener() {
                    private long lastClickTime = 0;

                    @Override
                    public void onColorInit(int x, int y, int color) {
                        // Runs only while no colour has been chosen; it shows white in the preview
                        // and ignores the colour the picker reports.
                        if (currentColor == 0) {
                            currentColor = Color.WHITE;
                            GradientDrawable gd = (GradientDrawable)showHaveChooseColor.getBackground();
                            gd.setColor(currentColor);
                            currentChooseColor = currentColor;
                        }

                    }

                    @Override
                    public void onColorSelected(int x, int y, int color) {
                        currentColor = color;
                        // A reported colour of 0 counts as no colour: the last valid colour is
                        // restored, and neither the preview nor the group changes.
                        if (currentColor == 0) {
                            currentColor = lastColor;
                        } else {
                            lastColor = currentColor;
                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            if (currentTime - lastClickTime > 250) {
                                lastClickTime = currentTime;
                            }
                            GradientDrawable gd = (GradientDrawable)showHaveChooseColor.getBackground();
                            gd.setColor(currentColor);
                            currentChooseColor = currentColor;

                            // Only the red, green and blue channels reach the group; alpha is
                            // dropped.
                            mInfo.setGroup(HexUtils.HexToInt(ColorUtils.convertRGBToHex(Color.red(currentColor), Color.green(currentColor), Color.blue(currentColor))));

                        }
                    }

                    @Override
                    public void onColorSelectedDone(int x, int y, int color) {
                        // Updates the preview and currentChooseColor but not the timer's group,
                        // which keeps the value from the last onColorSelected.
                        currentColor = color;
                        if (currentColor == 0) {
                            currentColor = lastColor;
                        } else {
                            lastColor = currentColor;
                            GradientDrawable gd = (GradientDrawable)showHaveChooseColor.getBackground();
                            gd.setColor(currentColor);
                            currentChooseColor = currentColor;

                        }

                    }
                }

        );
    }

    @Override
    public void initData() {
        currentDate=new Date();
        currentTimeView.setText(DateUtil.getDateString(currentDate));
        // The creation time is reset to now each time the screen is filled.
        mInfo.setCreate_time(String.valueOf(DateUtil.getTimeInSeconds(currentDate)));
        // Repeat codes: 0 once, 1 daily, 2 one weekday, 3 workdays, 4 weekend. Only "once" shows
        // the date; the others show hour and minute only.
        switch (mInfo.getRepeat()){
            case 0:
                setTimeView.setText(DateUtil.getDateMinuteString(DateUtil.getDate(Long.parseLong(mInfo.getTime()))));
                mRepeatViews[0].setSelected(true);
                break;
            case 1:
                setTimeView.setText(DateUtil.getMinuteString(DateUtil.getDate(Long.parseLong(mInfo.getTime()))));
                mRepeatViews[1].setSelected(true);
                break;
            case 2:
                setTimeView.setText(DateUtil.getMinuteString(DateUtil.getDate(Long.parseLong(mInfo.getTime()))));


                for (int i = 0; i < mDaysViews.length; i++) {
                    TextView textView = mDaysViews[i];
                    // Selects the day view at index days-1; a days value of 0 selects none. day_id
                    // stays 0 here.
                    if(i==mInfo.getDays()-1){
                        textView.setSelected(true);
                    }else {
                        textView.setSelected(false);
                    }
                }
                break;
            case 3:
                setTimeView.setText(DateUtil.getMinuteString(DateUtil.getDate(Long.parseLong(mInfo.getTime()))));

                mRepeatViews[2].setSelected(true);
                // Besides the repeat view, this also selects the five workday views; case 4
                // selects the two weekend views.
                clickRepeat(2);
                break;
            case 4:
                setTimeView.setText(DateUtil.getMinuteString(DateUtil.getDate(Long.parseLong(mInfo.getTime()))));
                mRepeatViews[3].setSelected(true);
                clickRepeat(3);

                break;
        }
        btnSwitch.setSelected(mInfo.isAction());

        // Mode 1 means colour mode: the colour tab is selected, and the colour panel replaces the
        // wheel. Any other mode selects the mode tab.
        if(mInfo.getMode()!=1){
            tabMode.setSelected(true);

        }else {
            tabColor.setSelected(true);
            modeEffectWheelView.setVisibility(View.GONE);
            colorMain.setVisibility(View.VISIBLE);

        }
        lightSeeBar.setProgress(mInfo.getBright());

        List<ColorModeBean> modeList= modeEffectWheelView.getItems();
        if(modeList!=null &&modeList.size()>0){
            for (int i = 0; i < modeList.size(); i++) {
                ColorModeBean mode=modeList.get(i);
                if (mode == null)
                    continue;
                // Picks the first wheel item whose model equals the timer's mode and whose model
                // and command are positive. Its index is reduced by the same offset as in
                // onSelected.
                if (mode.getmModel() == mInfo.getMode() && mode.getmModel() > 0 && mode.getmCmd() > 0) {

                    modeEffectWheelView.setSeletion(i-offestIntex);
                    break;
                }
            }
        }
        // Splitting the stored time into fields lets caculateTime keep the saved hour and minute
        // when only the repeat rule changes. MONTH is 0-based, hence the +1.
        Date date=DateUtil.getDate(Long.parseLong(mInfo.getTime()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year=calendar.get(Calendar.YEAR);
        monthOfYear=calendar.get(Calendar.MONTH)+1;
        dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay=calendar.get(Calendar.HOUR_OF_DAY);
        minute=calendar.get(Calendar.MINUTE);
        second=calendar.get(Calendar.SECOND);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            case R.id.id_toolbar_righttext:
                // Maps the chosen day view to days (index+1). With day_id 0, nothing matches and
                // days keeps its value.
                for (int i = 0; i < mDaysViews.length; i++) {
                    TextView textView = mDaysViews[i];
                    if(textView.getId()==day_id){
                        mInfo.setDays(i+1);
                    }
                }
                long currenttime = DateUtil.getTimeInSeconds(new Date());
                mInfo.setCreate_time(String.valueOf(currenttime));
                // The fire time is recomputed from now, the stored time, days and a 1-based repeat
                // code (once becomes 1). The same repeat+1 goes to the device.
                mInfo.setTime(String.valueOf(DateUtil.caculateTime(currenttime,Long.parseLong(mInfo.getTime()), mInfo.getRepeat()+1,mInfo.getDays())));
                mInfo.setWeek(DateUtil.getWeekDays(new Date()));

                // Mode sent is 0 when the action is off. When it is on, the mode is the wheel's
                // with the mode tab and 1 with the colour tab. Group is 0xFFFFFFFF with the mode
                // tab, else the stored colour. Speed is always 50. Example: action on, colour tab,
                // group 0x00FF00 sends mode 1 and group 0x00FF00.
                CmdUtils.sendTimer(AppData.getInstance().getmContext(), Long.parseLong(mInfo.getCreate_time()),
                        Long.parseLong(mInfo.getTime()), mInfo.getRepeat()+1, mInfo.isAction()? (tabMode.isSelected() ?mInfo.getMode():1):0, mInfo.getWeek(), mInfo.getBright(), 50,tabMode.isSelected()?0xFFFFFFFF:mInfo.getGroup(), mInfo.getTimid(), 0);

                mInfo.setStatus(1);
                // Firmware "V0.9" is saved through the separate saveTimerOld path.
                if(!AppData.getInstance().getVersion().equals("V0.9")){
                    dbManager.saveTimer(mInfo);
                }else {
                    dbManager.saveTimerOld(mInfo);
                }
                // RESULT_OK tells the caller a timer was saved.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.repeat_once:
                // Once and daily clear every weekday and reset day_id, then recompute the time
                // from the current fields.
                mInfo.setRepeat(0);
                onceView.setSelected(true);
                dayView.setSelected(false);
                workDay.setSelected(false);
                weekend.setSelected(false);
                for (int i = 0; i < mDaysViews.length; i++) {
                    TextView textView = mDaysViews[i];
                    textView.setSelected(false);
                }
                day_id=0;
                caculateTime();
                break;
            case R.id.repeat_day:
                mInfo.setRepeat(1);
                onceView.setSelected(false);
                dayView.setSelected(true);
                workDay.setSelected(false);
                weekend.setSelected(false);
                for (int i = 0; i < mDaysViews.length; i++) {
                    TextView textView = mDaysViews[i];
                    textView.setSelected(false);
                }
                day_id=0;
                caculateTime();
                break;
            case R.id.repeat_week:
                mInfo.setRepeat(2);
                onceView.setSelected(false);
                dayView.setSelected(false);
                workDay.setSelected(false);
                weekend.setSelected(false);
                for (int i = 0; i < mDaysViews.length; i++) {
                    TextView textView = mDaysViews[i];
                    if(textView.getId()==day_id){
                        textView.setSelected(true);
                    }else {
                        textView.setSelected(false);
                    }
                }
                // Weekly re-selects the last chosen day. With none chosen, it defaults to day1
                // with days 1 before recomputing.
                if(day_id==0){
                    day1View.setSelected(true);
                    day_id=day1View.getId();
                    mInfo.setDays(1);
                }
                caculateTime();
                break;

            case R.id.day1:

                onDayClick(v);
                break;
            case R.id.day2:
                onDayClick(v);
                break;
            case R.id.day3:
                onDayClick(v);
                break;
            case R.id.day4:
                onDayClick(v);
                break;
            case R.id.day5:
                onDayClick(v);
                break;
            case R.id.day6:
                onDayClick(v);
                break;
            case R.id.day7:
                onDayClick(v);
                break;

            case R.id.work_day:
                // Workdays and weekend only set the repeat code and the views. day_id and the
                // stored time are left as they are until the next time pick or confirm.
                mInfo.setRepeat(3);
                clickRepeat(2);
                break;
            case R.id.weekend_day:
                mInfo.setRepeat(4);
                clickRepeat(3);
                break;
            case R.id.layout_set_time:
                final Calendar now = Calendar.getInstance();

                // A once timer opens the date picker with today as the earliest date; onDateSet
                // then opens the time picker. Every other repeat opens the time picker directly.
                // Both start at the current time, not at the stored one.
                switch (mInfo.getRepeat()){
                    case 0:
                        if(dpd == null) {
                            dpd = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                        }else {

                            dpd.initialize(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                        }
                        dpd.setMinDate(now);
                        dpd.show(getFragmentManager(), "Datepickerdialog");
                        break;

                    case 1: case 3:case 4:

                        if(tpd == null) {
                            tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                        }else {
                            tpd.initialize(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), false);
                        }
                        tpd.show(getFragmentManager(), "Timepickerdialog");
                        break;
                    case 2:
                        if(tpd == null) {
                            tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
                        }else {
                            tpd.initialize(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), false);
                        }

                        tpd.show(getFragmentManager(), "Timepickerdialog");

                        break;
                }



                break;
            case R.id.layout_switch:
                // Flips the action, and the switch image follows it.
                mInfo.setAction(!mInfo.isAction());
                btnSwitch.setSelected(mInfo.isAction());

                // Turning the switch with the mode tab active and no mode set makes effect 18 the
                // default. The colour tab resets to mode 1 with the colour its preview shows.
                if(tabMode.isSelected() && mInfo.getMode()==0){
                    mInfo.setMode(18);
                    modeEffectWheelView.setSeletion(4);
                }else if(tabColor.isSelected()) {
                    mInfo.setMode(1);
                    // Masking drops alpha; 0xFF00FF00 becomes 0x00FF00.
                    mInfo.setGroup(currentChooseColor & 0xffffff);
                }

                break;
            case R.id.tab_mode:
                // Leaving colour mode (1) switches to effect 18 at wheel position 4. Any other
                // mode already set is kept.
                setTabMode(true);

                if(mInfo.getMode()==1){

                    mInfo.setMode(18);
                    modeEffectWheelView.setSeletion(4);
                }
                break;
            case R.id.tab_color:
                setTabMode(false);

                // The colour tab resets the group to white, whatever the preview shows.
                mInfo.setMode(1);
                mInfo.setGroup(0xffffff);
                break;
        }
    }

    /**
     * index is a position in mRepeatViews. Values 2 and 3 select the workday or weekend day views
     * and that repeat view. Values 0 and 1 only clear the day views. mInfo is not changed here.
     */
    private void clickRepeat(int index){

        switch (index){
            case  0:case  1:
                for (TextView t:mDaysViews) {
                    t.setSelected(false);
                }
                break;
            case  2:
                for (int i = 0; i < mDaysViews.length; i++) {
                    if(i<5){
                        mDaysViews[i].setSelected(true);
                    }else {
                        mDaysViews[i].setSelected(false);
                    }
                }


                for (int i = 0; i < mRepeatViews.length; i++) {
                    if(i==index){
                        mRepeatViews[i].setSelected(true);
                    }else {
                        mRepeatViews[i].setSelected(false);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < mDaysViews.length; i++) {
                    if(i>=5){
                        mDaysViews[i].setSelected(true);
                    }else {
                        mDaysViews[i].setSelected(false);
                    }
                }

                for (int i = 0; i < mRepeatViews.length; i++) {
                    if(i==index){
                        mRepeatViews[i].setSelected(true);
                    }else {
                        mRepeatViews[i].setSelected(false);
                    }
                }
                break;
        }
    }
    /**
     * Clears every repeat and day selection, then selects the day view at index, which must be
     * 0-6.
     */
    private void clickWeekly(int index){
        for (TextView t:mRepeatViews) {
            t.setSelected(false);
        }
        for (TextView t:mDaysViews) {
            t.setSelected(false);
        }

        mDaysViews[index].setSelected(true);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        this.year=year;
        this.monthOfYear=monthOfYear+1;
        this.dayOfMonth=dayOfMonth;

        final Calendar now = Calendar.getInstance();
        if(tpd == null) {
            tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        }else {
            tpd.initialize(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND), false);
        }

        tpd.show(getFragmentManager(), "Timepickerdialog");


    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        this.hourOfDay=hourOfDay;
        this.minute=minute;
        this.second=second;

        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;

        caculateTime();



    }
    /**
     * Builds the next fire time by repeat. Once uses the chosen date as is. Daily, workdays and
     * weekend use today at the chosen time, or tomorrow if that moment has passed. Weekly moves to
     * the next day whose Joda weekday equals days. The result is stored in mInfo as seconds.
     */
    private void caculateTime(){

        DateTime time = null;
        Calendar now = Calendar.getInstance();
        switch (mInfo.getRepeat()){
            case 0:
                time=new DateTime(year, monthOfYear,
                        dayOfMonth, hourOfDay, minute, second);

                setTimeView.setText(time.toString("yyyy-MM-dd HH:mm"));

                break;
            case 1: case 3:case 4:
                time=new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, second);
                if( DateUtil.isBeforeNow(time)){
                    time=time.plusDays(1);
                }
                setTimeView.setText(time.toString("HH:mm"));
                break;
            case 2:
                DateTime timeDate =new DateTime( now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, second);
                DateTime nowtime=DateTime.now();
                // Target weekday already passed this week, so wrap to next week. Example: today
                // Wednesday (3), days 1: add 1+7-3 = 5 days to reach Monday.
                if(nowtime.getDayOfWeek()>mInfo.getDays()){
                    nowtime=nowtime.plusDays(mInfo.getDays()+7-nowtime.getDayOfWeek());
                    time=new DateTime(nowtime.getYear(), nowtime.getMonthOfYear(),
                            nowtime.getDayOfMonth(), hourOfDay, minute, second);
                } else if(nowtime.getDayOfWeek()<mInfo.getDays()){
                    // Target later this week; today Wednesday (3) and days 5 adds 2 days to reach
                    // Friday.
                    nowtime=nowtime.plusDays(mInfo.getDays()-nowtime.getDayOfWeek());
                    time=new DateTime(nowtime.getYear(), nowtime.getMonthOfYear(),
                            nowtime.getDayOfMonth(), hourOfDay, minute, second);
                }else {
                    // Same weekday: today if the time is still ahead, otherwise one week later.
                    time=new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, second);
                    if(DateUtil.isBeforeNow(time)){
                        nowtime=nowtime.plusDays(7);
                        time=new DateTime(nowtime.getYear(), nowtime.getMonthOfYear(),
                                nowtime.getDayOfMonth(), hourOfDay, minute, second);
                    }


                }


                setTimeView.setText(time.toString("HH:mm"));

                break;
        }
        // Converted to a Date by formatting year-month-day hour:minute:second without zero padding
        // and parsing it with DateUtil.
        Date dateTime = DateUtil.parseDateTime(time.getYear()+"-"+time.getMonthOfYear()+"-"+time.getDayOfMonth()+" "+time.getHourOfDay()+":"+time.getMinuteOfHour()+":"+time.getSecondOfMinute());
        mInfo.setTime(String.valueOf(DateUtil.getTimeInSeconds(dateTime)));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Dialogs restored by the FragmentManager after recreation still point at the old
        // activity, so the listeners are reattached here. The local variables shadow the fields,
        // and the fields stay unset.
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Datepickerdialog");
        if(dpd != null) dpd.setOnDateSetListener(this);
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Timepickerdialog");
        if(tpd != null) tpd.setOnTimeSetListener(this);
    }

    //返回上一级
    private void onBackClick(View v) {
        finish();
    }

    //响应选择事件
    private void onRepeatClick(View v) {

        for (int i = 0; i < mRepeatViews.length; i++) {
            TextView textView = mRepeatViews[i];
            if(textView.getId()==v.getId()){
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
        }

    }

    private void onDayClick(View v) {

        // Choosing a weekday forces weekly repeat and clears the other repeat views. It stores
        // days as index+1 (day3 gives 3, Wednesday) and remembers the view id in day_id.
        mInfo.setRepeat(2);
        onceView.setSelected(false);
        dayView.setSelected(false);
        workDay.setSelected(false);
        weekend.setSelected(false);
        for (int i = 0; i < mDaysViews.length; i++) {
            TextView textView = mDaysViews[i];
            if(textView.getId()==v.getId()){
                textView.setSelected(true);
                mInfo.setDays(i+1);
            }else {
                textView.setSelected(false);
            }
        }
        day_id=v.getId();
        caculateTime();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .keyboardEnable(true)
                .init();
    }

    /**
     * Shows the wheel or the colour panel, never both, and selects the matching tab. mInfo is not
     * changed here.
     */
    private void setTabMode(boolean isSelectMode){
        tabMode.setSelected(isSelectMode);
        modeEffectWheelView.setVisibility(isSelectMode?View.VISIBLE:View.GONE);
        tabColor.setSelected(!isSelectMode);
        colorMain.setVisibility(isSelectMode?View.GONE:View.VISIBLE);
    }
}

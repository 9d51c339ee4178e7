/*
 * Drives a set of networked lights from one screen. A color wheel, brightness and speed sliders
 * and a grid of four mode buttons all write shared fields (current color, bright, speed, selected
 * mode), and sendCmd packs these into a light command through CmdUtils. initParams opens one
 * websocket per known device, keyed by MAC, and initViews relies on the mode list that initParams
 * creates. Drag events send at most once per 250 ms, and release events send the final value. A
 * "200" message from any device saves that device's light status and refreshes the power switch,
 * and onDestroy stops all connections.
 */
package com.belrevel.wifi.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.bean.ModeEffectbean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.http.websocket.WsManager;
import com.belrevel.wifi.http.websocket.listener.WsStatusListener;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.adapter.ModeEffectAdapter;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ControlTemperatureActivity extends ToolbarActivity implements View.OnClickListener {
    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;
    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;
    @BindView(R.id.light_line)
    RelativeLayout lightLineView;
    @BindView(R.id.light_seekBar)
    SeekBar lightSeekBar;
    @BindView(R.id.speed_seekBar)
    SeekBar speedSeekBar;
    @BindView(R.id.mode_effect_recycler)
    RecyclerView modeEffectRecycler;
    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;

    private ArrayList<ModeEffectbean> modeEffect;
    private ModeEffectAdapter modeEffectAdapter;

    private ArrayList<Integer> chooseCustomColor;       //自定义的颜色
    /**
     * Color currently shown, 0 until the wheel reports one; a reported 0 counts as no color and is
     * replaced by lastColor.
     */
    private int currentColor;                     //当前正在选择的颜色
    private int currentChooseColor;               //选中的颜色
    private int lastColor;  //自己记住上次选中的颜色
    /**
     * Brightness and speed sent with each command; they start at 100 and 50 and are reset by color
     * picks and mode changes.
     */
    private int bright = 100;
    private int speed = 50;

    /**
     * sendCmd chooses the model number and color group from this, and its ordinal equals the
     * tapped mode button's position.
     */
    private ControlParams.SELECT_CUSTOMIZE_TYPE mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.STATIC;

    private Map<String, WsManager> mServerConnectionMap = new HashMap<>();


    @Override
    public int getLayoutRes() {
        return R.layout.activity_control_temperature;
    }

    @Override
    public void initParams() {
        currentColor = 0;
        lastColor = 0;
        currentChooseColor = 0;
        chooseCustomColor = new ArrayList<>();
        modeEffect = new ArrayList<>();
        // With a null device list no connection is opened, and sendMessage then finds no manager
        // and sends nothing.
        if (AppData.getInstance().getmDeviceList() != null) {
            for (Device info : AppData.getInstance().getmDeviceList()) {
                mServerConnectionMap.put(info.getMac(), WsManager.newBuild(this, info.getMac(), "ws://" + info.getIp() + ":81"));
                mServerConnectionMap.get(info.getMac()).setWsStatusListener(ws_listener);
                mServerConnectionMap.get(info.getMac()).startConnect();
            }
        }
    }

    @Override
    public void initToolbar() {
        setTitle(getIntent().getStringExtra("name"));
        setLeftImage();
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        UIUtil.getInstance().initSwitchClickInControl(this,(ImageView) findViewById(R.id.btn_switch));
        ModeEffectbean customMode2 = new ModeEffectbean();
        // The four modes are built once and in this order, because the click handler turns a
        // position straight into an enum ordinal; each carries a command string.
        if (modeEffect.size() == 0) {//尚未初始化
            ModeEffectbean customStatic = new ModeEffectbean();
            customStatic.setModeEffectIsChoose(false);
            customStatic.setModeEffectName(getResources().getString(R.string.seven_color_static_mode));
            customStatic.setModeEffectCmd("6");
            modeEffect.add(customStatic);
            customMode2.setModeEffectIsChoose(false);
            customMode2.setModeEffectName(getResources().getString(R.string.seven_color_mode_2));
            customMode2.setModeEffectCmd("1");
            modeEffect.add(customMode2);
            ModeEffectbean customMode1 = new ModeEffectbean();
            customMode1.setModeEffectIsChoose(false);
            customMode1.setModeEffectName(getResources().getString(R.string.seven_color_mode_1));
            customMode1.setModeEffectCmd("2");
            modeEffect.add(customMode1);
            ModeEffectbean customMode3 = new ModeEffectbean();
            customMode3.setModeEffectIsChoose(false);
            customMode3.setModeEffectName(getResources().getString(R.string.seven_color_mode_3));
            customMode3.setModeEffectCmd("3");
            modeEffect.add(customMode3);
        }

        modeEffectAdapter = new ModeEffectAdapter(modeEffect,this);
        modeEffectAdapter.setOnModeEffectChooseListener(new ModeEffectAdapter.OnModeEffectChooseListener() {
            @Override
            public void doShowChooseModeEffect(int position) {
                // Marks only the tapped mode as chosen, so one button shows as selected after
                // notifyDataSetChanged.
                for (int i = 0; i<modeEffect.size();i++){
                    if (position==i){
                        modeEffect.get(i).setModeEffectIsChoose(true);
                    }else{
                        modeEffect.get(i).setModeEffectIsChoose(false);
                    }
                }
                // The third mode (position 2) hides the brightness row; every other mode shows it.
                if (position==2){
                    lightLineView.setVisibility(View.INVISIBLE);
                }else{
                    lightLineView.setVisibility(View.VISIBLE);
                }
                // Relies on SELECT_CUSTOMIZE_TYPE declaring its constants in the same order as the
                // list built above; a different order would send the wrong mode.
                mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[position];
                modeEffectAdapter.notifyDataSetChanged();
                // Changing mode resets brightness and speed and sends a command at once.
                sendCmdByMode();
            }
        });
        modeEffectRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        modeEffectRecycler.setAdapter(modeEffectAdapter);
        chooseColorfulCircle.setColorListener(new ColorListener() {
            // Time of the last color command sent during a drag, used by the 250 ms throttle.
            private long lastClickTime = 0;
            // Set when a drag event was held back by the throttle, so the release sends it.
            private boolean unsent;

            @Override
            public void onColorInit(int x, int y, int color) {
                // Only a report made while nothing is chosen yet (0) sets anything, and it starts
                // the preview and the selection at -1, not at the wheel's reported color.
                if (currentColor == 0) {
                    currentColor = -1;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelected(int x, int y, int color) {
                currentColor = color;
                // A 0 color is ignored and the previous pick kept, so the preview and the command
                // stay as they were.
                if (currentColor == 0) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // unsent records that this event came within 250 ms of the last send and was
                    // held back. Example: a send at t=1000, then an event at t=1100 is 100 ms
                    // later, so only the preview changes and unsent becomes true; a release at
                    // t=1150 then sends that color from onColorSelectedDone.
                    unsent = currentTime - lastClickTime <= 250;
                    if (currentTime - lastClickTime > 250L) {
                        lastClickTime = currentTime;
                        // A color pick resets brightness to the slider maximum and speed to 50 and
                        // moves both sliders to match before sending.
                        bright = lightSeekBar.getMax();
                        speed = 50;
                        lightSeekBar.setProgress(bright);
                        speedSeekBar.setProgress(speed);
                        // Only STATIC mode sends on a color pick; the other modes just update the
                        // preview and the stored color.
                        switch (mCurrentSelectType) {
                            case STATIC:
                                try {
                                    sendCmd();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                    }
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelectedDone(int x, int y, int color) {
                currentColor = color;
                if (currentColor == 0) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                    // Zeroing lastClickTime makes the gap exceed 250 ms, so the rerun of
                    // onColorSelected sends the held-back color and clears unsent.
                    if (unsent) {
                        lastClickTime = 0;
                        onColorSelected(x, y, color);
                    }
                }
            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser skips the setProgress calls made by sendCmdByMode and the color
                // handler, which would otherwise send a second time.
                if (fromUser) {
                    bright = lightSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Sends at most once per 250 ms while dragging; bright still follows every
                    // step, so onStopTrackingTouch sends the final value.
                    if (currentTime - lastClickTime > 250L) {
                        lastClickTime = currentTime;
                        sendCmd();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bright = lightSeekBar.getProgress();
                // Always sends on release, even right after a throttled send, so the light ends on
                // the value the slider shows.
                sendCmd();
            }
        });
        // Same throttle-and-release pattern as the brightness slider, applied to speed.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    speed = speedSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > 250L) {
                        lastClickTime = currentTime;
                        sendCmd();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                speed = speedSeekBar.getProgress();
                sendCmd();
            }
        });

        // Starts with the first mode selected, which is the enum's first constant.
        modeEffect.get(0).setModeEffectIsChoose(true);
        mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[0];

    }

    /**
     * Sets both sliders to their maximum, then sends the current color; a failure in sendCmd is
     * printed, not thrown.
     */
    public void sendCmdByColor() {
        bright = lightSeekBar.getMax();
        speed = speedSeekBar.getMax();
        lightSeekBar.setProgress(bright);
        speedSeekBar.setProgress(speed);
        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SHADOW sets brightness to -1 and every other mode to full; both use half of the speed
     * slider's maximum, e.g. a maximum of 100 gives 50.
     */
    public void sendCmdByMode() {
        switch (mCurrentSelectType) {
            case SHADOW:
                bright = -1;
                speed = speedSeekBar.getMax() / 2;
                break;
            default:
                bright = lightSeekBar.getMax();
                speed = speedSeekBar.getMax() / 2;
                break;
        }
        lightSeekBar.setProgress(bright);
        speedSeekBar.setProgress(speed);
        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCmd() {
        // STATIC mode uses only the blue component, doubled and clamped: blue 10 gives 20, below
        // 30, so 0; blue 100 gives 200, kept; blue 255 gives 510, above 500, so 511.
        int[] group = new int[]{Color.blue(currentColor)*2};
        if (group[0]<30)
            group[0] = 0;
        else if (group[0]>500)
            group[0] = 511;
        int model = 1;
        // Modes other than STATIC replace the group with a fixed two-value array and use model 2,
        // 3 or 4; an unlisted type keeps model 1 and the blue-based group.
        switch (mCurrentSelectType) {
            case STATIC:
                model = 1;
                break;
            case JUMP:
                group = new int[]{255, 65280};
                model = 2;
                break;
            case RATE:
                group = new int[]{255, 65280};
                model = 3;
                break;
            case SHADOW:
                group = new int[]{255, 65280};
                model = 4;
                break;
        }
        // SHADOW always sends brightness -1, whatever bright holds.
        switch (mCurrentSelectType) {
            case SHADOW:
                CmdUtils.sendLight(this, model, -1, speed, group);
                break;
            default:
                CmdUtils.sendLight(this, model, bright, speed, group);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            default:
                break;
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * websocket data
     */
    private WsStatusListener ws_listener = new WsStatusListener() {

        @Override
        public void onMessage(String mac, String text) {
            // Only the exact text "200" triggers a save and a refresh; other messages are ignored.
            // Any device's connection can trigger it, and it is identified by mac.
            if ("200".equals(text)) {//更新状态
                AppData.getInstance().saveDeviceLightStatus(ControlTemperatureActivity.this,mac);
                updateUI();
            }
        }
    };

    /**
     * Sends only when the device's MAC has a manager in the map, but setResult(RESULT_OK) runs
     * even when nothing is sent.
     */
    public void sendMessage(Device info, String message) {
        if (info != null && info.getMac() != null && message != null && mServerConnectionMap != null && mServerConnectionMap.containsKey(info.getMac()))
            mServerConnectionMap.get(info.getMac()).sendMessage(message);
        setResult(RESULT_OK);
    }

    /**
     * Refreshes the power switch image through UIUtil; onResume also calls it, so returning to the
     * screen redraws it.
     */
    public void updateUI() {
        UIUtil.getInstance().resumeSwitchClickInControl(this,(ImageView) findViewById(R.id.btn_switch));
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    public void onDestroy() {
        // Stops each websocket manager opened in initParams before the base class handles
        // destruction.
        for (Map.Entry<String, WsManager> entry : mServerConnectionMap.entrySet()) {
            entry.getValue().stopConnect();
        }
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets dark status bar text over the base class's status bar view and lets the layout
        // adjust for the keyboard.
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }
}

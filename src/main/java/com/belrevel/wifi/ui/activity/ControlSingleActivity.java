/*
 * Drives a single-color light screen in which a color wheel, a speed bar and a three-item grid of
 * effects each lead to sendCmd, which passes mode, brightness, speed and a fixed one-element group
 * to CmdUtils.sendLight. Brightness comes not from the wheel's color but from the angle of the
 * touch point around the wheel's center. Wheel drags and slider moves are throttled to one command
 * per 250 ms, and releasing either one sends any value that was held back. As in ControlActivity,
 * initParams opens one WebSocket per listed device on port 81, sendMessage routes by MAC and
 * onDestroy closes the sockets, while a "200" reply refreshes the power switch.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belrevel.wifi.util.UIUtil.ScreenUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ControlSingleActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;

    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;

    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;

    @BindView(R.id.speed_seekBar)
    SeekBar speedSeekBar;

    @BindView(R.id.color_choose_layout)
    LinearLayout colorChooseLayout;

    @BindView(R.id.mode_effect_recycler)
    RecyclerView modeEffectRecycler;

    /**
     * Brightness sent with each command: 100 at start and after a non-shadow effect change,
     * derived from the wheel angle while dragging, and -1 for the shadow effect.
     */
    private int bright = 100;
    /**
     * Speed in speed-bar units; reset to 50 whenever a wheel drag sends a command.
     */
    private int speed = 50;
    /**
     * currentColor is the latest wheel value; lastColor holds the last non-zero one, which is
     * restored when the wheel reports 0.
     */
    private int currentColor, lastColor;
    private int currentChooseColor;
    private ArrayList<Integer> chooseCustomColor;
    /**
     * Passed unchanged to every sendLight call; set once in initParams.
     */
    private int[] group;

    /**
     * Selected effect; sendCmdByMode and sendCmd read it to pick the mode number and brightness.
     */
    private ControlParams.SELECT_CUSTOMIZE_TYPE mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.STATIC;

    private ArrayList<ModeEffectbean> modeEffect;
    private ModeEffectAdapter modeEffectAdapter;//模式效果适配器

    private Map<String, WsManager> mServerConnectionMap = new HashMap<>();

    /**
     * Same handling as ControlActivity: "200" saves the device's light status and refreshes the
     * switch, and any other text is broadcast locally under refresh_timer with the text in "msg".
     */
    private WsStatusListener ws_listener = new WsStatusListener() {
        @Override
        public void onMessage(String mac, String s) {
            if ("200".equals(s)) {
                AppData.getInstance().saveDeviceLightStatus(ControlSingleActivity.this,mac);
                updateUI();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.belrevel.ui.refresh_timer");
                intent.putExtra("msg", s);
                LocalBroadcastManager.getInstance(ControlSingleActivity.this).sendBroadcast(intent);
            }
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_control_single;
    }

    @Override
    public void initParams() {
        // Zero means no color has been chosen yet; onColorInit relies on it to paint the white
        // default.
        currentColor = 0;
        lastColor = 0;
        currentChooseColor = 0;

        chooseCustomColor = new ArrayList<>();//所有自定义效果颜色
        modeEffect = new ArrayList<>();//所有模式效果

        group = new int[]{0xffff00};

        if (AppData.getInstance().getmDeviceList() != null) {
            for (Device info : AppData.getInstance().getmDeviceList()) {
                mServerConnectionMap.put(info.getMac(), WsManager.newBuild(this,info.getMac(), "ws://" + info.getIp() + ":81"));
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
        // The power switch image is wired up through UIUtil; updateUI later hands the same view
        // back to it.
        UIUtil.getInstance().initSwitchClickInControl(this, (ImageView) findViewById(R.id.btn_switch));

        // The three effects are created only while the list is empty, so a repeated call does not
        // duplicate them.
        if (modeEffect.size() == 0) {
            ModeEffectbean customStatic = new ModeEffectbean();
            customStatic.setModeEffectIsChoose(false);
            customStatic.setModeEffectName(getResources().getString(R.string.seven_color_static_mode));
            customStatic.setModeEffectCmd("6");
            modeEffect.add(customStatic);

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

        modeEffectAdapter = new ModeEffectAdapter(modeEffect, this);
        modeEffectAdapter.setOnModeEffectChooseListener(new ModeEffectAdapter.OnModeEffectChooseListener() {
            @Override
            public void doShowChooseModeEffect(int position) {
                // Marks exactly one effect as chosen, the tapped one.
                for (int i = 0; i < modeEffect.size(); i++) {
                    if (position == i) {
                        modeEffect.get(i).setModeEffectIsChoose(true);
                    } else {
                        modeEffect.get(i).setModeEffectIsChoose(false);
                    }
                }
                // Grid positions map to enum ordinals with ordinal 1 skipped: position 0 gives
                // ordinal 0, position 1 gives 2 and position 2 gives 3. The new effect is sent at
                // once through sendCmdByMode.
                mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[position == 0 ? position : position + 1];
                modeEffectAdapter.notifyDataSetChanged();
                sendCmdByMode();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        modeEffectRecycler.setLayoutManager(gridLayoutManager);
        modeEffectRecycler.setAdapter(modeEffectAdapter);

        chooseColorfulCircle.setColorListener(new ColorListener() {
            // Throttle clock for this listener only, separate from the speed bar's.
            private long lastClickTime = 0;
            // Set when a drag event was held back by the throttle, so the release sends it.
            private boolean unsent;

            @Override
            public void onColorInit(int x, int y, int color) {
                // Runs only while no color has been chosen and paints the swatch opaque white as
                // the starting color; the swatch background must be a GradientDrawable for the
                // cast to succeed.
                if (currentColor == 0) {
                    currentColor = 0xffffffff;
                    GradientDrawable gradientDrawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    gradientDrawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelected(int x, int y, int color) {
                currentColor = color;
                // A color of 0 is treated as no selection: the last valid color is restored, and
                // nothing is sent or painted.
                if (currentColor == 0) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;

                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // Commands are throttled to at most one every 250 ms while dragging. A final
                    // value held back here is sent by onColorSelectedDone.
                    unsent = currentTime - lastClickTime <= 250;
                    if (currentTime - lastClickTime > 250) {
                        lastClickTime = currentTime;
                        speed = 50;
                        int angle = ScreenUtil.getRotationBetweenLines(chooseColorfulCircle.center_x, chooseColorfulCircle.center_y, x, y);
                        // Brightness falls as the angle grows: for 90 degrees, 100 - 90*100/360 =
                        // 100 - 25 = 75, and integer division rounds the subtracted part down.
                        bright = 100 - angle * 100 / 360;
                        // Progress set from code reports fromUser as false, so the speed bar
                        // listener does not send a second command.
                        speedSeekBar.setProgress(speed);
                        Log.w("cor:", String.valueOf(angle));
                        // A failure while sending is only logged, so the swatch below is still
                        // updated.
                        try {
                            sendCmd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The swatch is repainted on every non-zero event, whether or not a command
                    // was sent.
                    GradientDrawable gradientDrawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    gradientDrawable.setColor(currentColor);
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
                    GradientDrawable gradientDrawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    gradientDrawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                    // Replays a held-back drag value: zeroing lastClickTime makes the 250 ms check
                    // pass, so onColorSelected sends it and unsent becomes false.
                    if (unsent) {
                        lastClickTime = 0;
                        onColorSelected(x, y, color);
                    }
                }
            }
        });

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Only user drags send; progress set from code, by sendCmdByMode or the wheel, is
                // ignored here.
                if (fromUser) {
                    speed = speedSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // At most one command per 250 ms while the bar is dragged.
                    if (currentTime - lastClickTime > 250) {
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
                // Release always sends, so the final position reaches the device even if the last
                // drag step was throttled.
                speed = speedSeekBar.getProgress();
                sendCmd();
            }
        });

        //默认选中第一个
        modeEffect.get(0).setModeEffectIsChoose(true);
        // Ordinal 0 matches grid position 0; no command is sent for this starting selection.
        mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[0];
    }

    public void sendCmdByMode() {
        // Every effect except SHADOW recenters the wheel and resets brightness to 100, while
        // SHADOW sets it to -1; both set speed to half the bar's maximum, for example 50 for a
        // maximum of 100.
        switch (mCurrentSelectType) {
            default:
                bright = 100;
                chooseColorfulCircle.selectCenter();
                speed = speedSeekBar.getMax() / 2;
                break;
            case SHADOW:
                bright = -1;
                speed = speedSeekBar.getMax() / 2;
                break;
        }

        // Set from code, so the speed bar listener does not send, and the single command goes out
        // through sendCmd below.
        speedSeekBar.setProgress(speed);
        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCmd() {
        // Mode numbers are STATIC 1, JUMP 2, RATE 3 and SHADOW 4; any other effect falls back to
        // 1.
        int model = 1;

        switch (mCurrentSelectType) {
            default:
            case STATIC:
                model = 1;
                break;
            case JUMP:
                model = 2;
                break;
            case RATE:
                model = 3;
                break;
            case SHADOW:
                model = 4;
                break;
        }
        // SHADOW always sends brightness -1 whatever the bright field holds; other effects send
        // the current bright value.
        switch (mCurrentSelectType) {
            default:
                CmdUtils.sendLight(this, model, bright, speed, group);
                break;
            case SHADOW:
                CmdUtils.sendLight(this, model, -1, speed, group);
                break;
        }

    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            // Only the back icon is handled; clicks on other views are ignored.
            default:
                break;
        }
    }

    /**
     * 图形按钮事件
     *
     * @param view
     */
    private void onBackClick(View view) {
        finish();
    }

    public void sendMessage(Device info, String message) {
        // Sends only when the device, its MAC and the message are present and a socket exists for
        // that MAC; otherwise the message is dropped.
        if (info != null && info.getMac() != null && message != null && mServerConnectionMap != null && mServerConnectionMap.containsKey(info.getMac())) {
            mServerConnectionMap.get(info.getMac()).sendMessage(message);
        }
        // RESULT_OK is set whether or not a socket matched.
        setResult(RESULT_OK);
    }


    public void updateUI() {
        // Hands the switch view back to UIUtil to refresh it; this is the only view a "200" reply
        // updates on this screen.
        UIUtil.getInstance().resumeSwitchClickInControl(this, (ImageView) findViewById(R.id.btn_switch));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the switch up to date each time the screen returns to the foreground.
        updateUI();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onDestroy() {
        // Closes every socket opened in initParams before the activity is torn down.
        for (Map.Entry<String, WsManager> entry : mServerConnectionMap.entrySet()
                ) {
            entry.getValue().stopConnect();
        }
        super.onDestroy();
    }

}

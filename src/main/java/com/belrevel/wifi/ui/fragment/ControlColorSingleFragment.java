/*
 * Drives a single-colour light from a colour wheel, a speed bar and a three-entry effect grid,
 * sending each change through CmdUtils.sendLight. initParams must run before initViews, since
 * initViews reads the mode list that initParams creates. initViews fills the grid, wires the
 * listeners and marks the first entry chosen. Wheel drags update the preview swatch on every
 * event, but recompute brightness from the touch angle and send at most once every 250 ms; lifting
 * the finger sends any value the throttle held back. Choosing an effect maps the grid position to
 * a customize type, resets brightness and speed for it in sendCmdByMode, and sends through
 * sendCmd, which turns the type into a model number.
 */
package com.belrevel.wifi.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.skydoves.colorpickerview.ColorPickerViewForSingle;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.bean.ModeEffectbean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.http.websocket.WsManager;
import com.belrevel.wifi.ui.adapter.ModeEffectAdapter;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.UIUtil.ScreenUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ControlColorSingleFragment extends CommonFragment implements View.OnClickListener {

    @BindView(R.id.choose_colorful_circle)
    ColorPickerViewForSingle chooseColorfulCircle;

    @BindView(R.id.color_choose_layout)
    LinearLayout colorChooseLayout;

    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;

    @BindView(R.id.speed_seekBar)
    SeekBar speedSeekBar;

    @BindView(R.id.mode_effect_recycler)
    RecyclerView modeEffectRecycler;

    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;

    @BindView(R.id.btn_switch)
    ImageView btnSwitch;

    /**
     * Last colour reported by the wheel. A value of 0 means nothing has been shown yet, and
     * onColorInit uses that to apply white only once.
     */
    private int currentColor;
    /**
     * Last non-zero colour, used to restore currentColor when the wheel reports 0.
     */
    private int lastColor;
    private int currentChooseColor;
    private ArrayList<Integer> chooseCustomColor;
    private ArrayList<ModeEffectbean> modeEffect;
    private ModeEffectAdapter modeEffectAdapter;
    //  类型基础
    private int bright = 100;
    /**
     * Speed sent with every command. It is reset to 50 when a colour is sent, and to half the
     * bar's maximum when an effect is chosen.
     */
    private int speed = 50;
    /**
     * Passed as the last argument of every sendLight call in this fragment; nothing here changes
     * it after initParams.
     */
    private int[] group;

    //指令类型
    private ControlParams.SELECT_CUSTOMIZE_TYPE mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.STATIC;
    private Map<String, WsManager> mServerConnectionMap = new HashMap<>();

    @Override
    public void initParams(Bundle param) {
        currentColor = 0;
        lastColor = 0;
        currentChooseColor = 0;
        chooseCustomColor = new ArrayList<>();
        modeEffect = new ArrayList<>();
        group = new int[]{0xffffff};
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_color_single;
    }

    @Override
    public void initViews(View v) {
        //界面初始化
        UIUtil.getInstance().initSwitchClickInControl(mActivity, btnSwitch);
        // The list is filled only when empty, so a second initViews on the same instance reuses
        // the existing entries instead of adding duplicates.
        if (modeEffect.size() == 0) {

            //静态模式
            ModeEffectbean customStatic = new ModeEffectbean();
            customStatic.setModeEffectIsChoose(false);
            customStatic.setModeEffectName(getResources().getString(R.string.seven_color_static_mode));
            // Each entry stores a command string, but the type chosen in doShowChooseModeEffect
            // comes from the grid position, not from this string.
            customStatic.setModeEffectCmd("6");

            modeEffect.add(customStatic);

            //跳变
            ModeEffectbean customMode1 = new ModeEffectbean();
            customMode1.setModeEffectIsChoose(false);
            customMode1.setModeEffectName(getResources().getString(R.string.seven_color_mode_1));
            customMode1.setModeEffectCmd("2");
            modeEffect.add(customMode1);

            //爆闪
            ModeEffectbean customMode3 = new ModeEffectbean();
            customMode3.setModeEffectIsChoose(false);
            customMode3.setModeEffectName(getResources().getString(R.string.seven_color_mode_3));
            customMode3.setModeEffectCmd("3");
            modeEffect.add(customMode3);
        }

        modeEffectAdapter = new ModeEffectAdapter(modeEffect, mActivity);
        modeEffectAdapter.setOnModeEffectChooseListener(new ModeEffectAdapter.OnModeEffectChooseListener() {
            @Override
            public void doShowChooseModeEffect(int position) {
                //进行选中模式的设置
                for (int i = 0; i < modeEffect.size(); i++) {
                    if (position == i) {
                        modeEffect.get(i).setModeEffectIsChoose(true);
                    } else {
                        modeEffect.get(i).setModeEffectIsChoose(false);
                    }
                }
                // Grid positions map to enum ordinals with ordinal 1 skipped: position 0 gives
                // values()[0], position 1 gives values()[2], and position 2 gives values()[3]. The
                // enum must therefore have at least four constants.
                int typeIndex = position;
                if (position != 0) {
                    typeIndex = position + 1;
                }
                mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[typeIndex];
                modeEffectAdapter.notifyDataSetChanged();
                // The type must be set before this call, because sendCmdByMode reads it to pick
                // brightness and speed.
                sendCmdByMode();
            }
        });

        // Three columns, so the three effect entries sit on one row.
        modeEffectRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
        modeEffectRecycler.setAdapter(modeEffectAdapter);

        chooseColorfulCircle.setColorListener(new ColorListener() {
            // Throttle timestamp private to the wheel listener; the speed bar keeps its own.
            private long lastClickTime = 0L;
            // Set when a drag event was held back by the throttle, so the release sends it.
            private boolean unsent;


            @Override
            public void onColorInit(int x, int y, int color) {
                // Only the first init applies opaque white, so later inits do not override a
                // colour chosen by the user. The preview background must be a GradientDrawable, or
                // the cast throws.
                if (currentColor == 0) {
                    currentColor = 0xffffffff;

                    GradientDrawable myGrad = (GradientDrawable) showHaveChooseColor.getBackground();
                    myGrad.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelected(int x, int y, int color) {
                currentColor = color;
                // A colour of 0 is ignored: currentColor falls back to the last real colour, and
                // neither the preview nor the device changes.
                if (currentColor == 0) {
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;

                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    // Records whether this event is about to be dropped by the 250 ms throttle.
                    // For example, with events at 1000 and 1100 ms, the first sends and the second
                    // sets unsent, so the release sends it later.
                    unsent = currentTime - lastClickTime <= 250;
                    if (currentTime - lastClickTime > 250) {
                        lastClickTime = currentTime;
                        // Each sent colour resets speed to 50 and moves the bar there. A
                        // setProgress call from code reports fromUser as false, so the bar's own
                        // listener does not send again.
                        speed = 50;
                        int angle = ScreenUtil.getRotationBetweenLines(
                                chooseColorfulCircle.center_x, chooseColorfulCircle.center_y, x, y);
                        // Brightness falls linearly with the angle from the wheel centre. For
                        // example, angle 90 gives 100 - 9000/360 = 75, and angle 0 gives 100. Integer
                        // division truncates the result.
                        bright = 100 - (angle) * 100 / 360;
                        speedSeekBar.setProgress(speed);
                        Log.w("cor:", String.valueOf(angle));
                        try {
                            sendCmd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The preview follows every non-zero event, including ones the throttle did
                    // not send.
                    GradientDrawable myGrad = (GradientDrawable) showHaveChooseColor.getBackground();
                    myGrad.setColor(currentColor);
                    currentChooseColor = currentColor;

                }
            }

            // Lifting the finger updates the preview, and sends the final value when the throttle
            // held it back.
            @Override
            public void onColorSelectedDone(int x, int y, int color) {
                currentColor = color;
                if (currentColor == 0) {
                    // 0时保持上一个颜色显示。
                    currentColor = lastColor;
                } else {
                    lastColor = currentColor;

                    GradientDrawable myGrad = (GradientDrawable) showHaveChooseColor.getBackground();
                    myGrad.setColor(currentColor);
                    currentChooseColor = currentColor;
                    // Clearing lastClickTime makes the gap exceed 250 ms, so the call below sends
                    // and sets unsent back to false. Continuing the example, a release after the
                    // held 1100 ms event sends that final colour.
                    if (unsent) {
                        lastClickTime = 0;
                        onColorSelected(x, y, color);
                    }
                }
            }
        });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0L;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send; setProgress calls made by this class arrive with fromUser
                // set to false.
                if (fromUser == true) {
                    //根据用户选中的进度进行速度的调整
                    speed = speedSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // While dragging, at most one command goes out per 250 ms; onStopTrackingTouch
                    // sends the final value.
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
                //滑动结束立即发送指令
                speed = speedSeekBar.getProgress();
                sendCmd();
            }
        });

        //默认选项
        modeEffect.get(0).setModeEffectIsChoose(true);
        mCurrentSelectType = ControlParams.SELECT_CUSTOMIZE_TYPE.values()[0];
    }

    @Override
    public void initData(View v) {
        super.initData(v);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 根据当前的效果模式进行指令发送
     */
    public void sendCmdByMode() {
        // Every type except SHADOW sets full brightness and moves the wheel's selector back to the
        // centre, while SHADOW sets brightness to -1. Every branch sets speed to half the bar's
        // maximum, which is then shown on the bar and sent.
        switch (mCurrentSelectType) {
            case SHADOW://跟随
                bright = -1;
                speed = speedSeekBar.getMax() / 2;
                break;
            case STATIC://静态
            {
                bright = 100;
                chooseColorfulCircle.selectCenter();
                speed = speedSeekBar.getMax() / 2;
            }
            break;
            case JUMP://跳变
            default://跳变
            {
                bright = 100;
                chooseColorfulCircle.selectCenter();
                speed = speedSeekBar.getMax() / 2;
            }
            break;
            case RATE://爆闪
            {
                bright = 100;
                chooseColorfulCircle.selectCenter();
                speed = speedSeekBar.getMax() / 2;
            }
        }
        speedSeekBar.setProgress(speed);
        // Exceptions from sending are printed and swallowed, so a failed send leaves the new UI
        // state in place.
        try {
            sendCmd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCmd() {
        // Model numbers are SHADOW 22, STATIC 1, JUMP 2 and RATE 3. Any other type keeps the
        // starting value of 1 and, through the default branch below, is sent like JUMP with the
        // current brightness.
        int model = 1;
        switch (mCurrentSelectType) {
            case SHADOW://跟随
                model = 22;
                break;
            case STATIC://静态
                model = 1;
                break;
            case JUMP://跳变
                model = 2;
                break;
            case RATE://爆闪
                model = 3;
                break;
        }
        switch (mCurrentSelectType) {
            case SHADOW://跟随
                // SHADOW always sends -1 as brightness, whatever bright holds.
                CmdUtils.sendLight(mActivity, model, -1, speed, group);
                break;
            case STATIC://静态
                CmdUtils.sendLight(mActivity, model, bright, speed, group);
                break;
            case JUMP://跳变
            default://跳变
                CmdUtils.sendLight(mActivity, model, bright, speed, group);
                break;
            case RATE://爆闪
                CmdUtils.sendLight(mActivity, model, bright, speed, group);
                break;
        }
    }

    @Override
    public void updateUI() {
        // Reapplies the switch state through UIUtil whenever the UI is refreshed.
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity, btnSwitch);
    }

}

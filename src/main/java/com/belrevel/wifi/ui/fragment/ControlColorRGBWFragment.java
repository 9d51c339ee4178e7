/*
 * Drives an RGBW light from one screen: a colour wheel, a row of seven preset colours, a
 * user-built list of saved colours, and brightness and warmth sliders all write shared fields
 * (currentColor, bright, warm, speed, mCurrentColorType) and then call sendCmd. sendCmd uses
 * mCurrentColorType to choose between the preset command and the custom RGBW command. initViews
 * wires every listener onto the bound view fields, so it must run after binding. Wheel and slider
 * drags are throttled to one send per 250 ms, and releasing the control sends the final value. The
 * preview button tracks currentChooseColor, which is the value that saving adds to the list.
 */
package com.belrevel.wifi.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.adapter.ChooseCustomColorAdapter;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ControlColorRGBWFragment extends CommonFragment implements View.OnClickListener {

    @BindView(R.id.btn_switch)
    ImageView btnSwitch;
    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;
    @BindView(R.id.choose_custom_color_recyclerView)
    RecyclerView chooseCustomColorRecyclerView;
    @BindView(R.id.choose_normal_color_recyclerView)
    RecyclerView chooseNormalColorRecyclerView;
    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;
    @BindView(R.id.light_seekBar)
    SeekBar lightSeekBar;
    @BindView(R.id.warm_seekBar)
    SeekBar warmSeekBar;
    @BindView(R.id.warm_layout)
    RelativeLayout warmLayout;
    @BindView(R.id.long_click_delete_hint)
    TextView longClickDeleteHint;
    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;
    /**
     * Packed ARGB colour sent in custom mode; 0 stands for no colour yet, and the wheel callbacks
     * replace a 0 from the picker with lastColor.
     */
    private int currentColor = 0;
    /**
     * Position in normalColor of the last tapped preset, reused by sendCmd as an ordinal into
     * ControlParams.COLOR_TYPE.
     */
    private int currentNormalIndex = 0;
    private int bright = 100;
    /**
     * Last argument of sendLightRGBW; custom paths set it to 50, and a preset tap sets -1, which
     * the NORMAL branch of sendCmd does not read.
     */
    private int speed = 50;
    private int warm = 0;
    private ControlParams.SELECT_COLOR_TYPE mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.CUSTOMIZE;
    /**
     * Last non-zero colour from the wheel, restored whenever the picker reports 0.
     */
    private int lastColor = 0;
    /**
     * Colour shown on the preview button and the one onSaveCustomColorClick stores; while it is 0,
     * saving is refused.
     */
    private int currentChooseColor = 0;
    private ChooseCustomColorAdapter chooseCustomColorAdapter;
    private  ChooseCustomColorAdapter chooseNormalColorAdapter;
    /**
     * Backing lists shared with their adapters, so any change to them needs notifyDataSetChanged
     * to reach the screen.
     */
    private  ArrayList<Integer> chooseCustomColor = new ArrayList<>();
    private  ArrayList<Integer> normalColor = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_color;
    }

    @Override
    public void initParams(Bundle bundle) {

    }

    @Override
    public void initViews(View view) {
        warmLayout.setVisibility(View.VISIBLE);
        // 点击开关
        UIUtil.getInstance().initSwitchClickInControl(mActivity, btnSwitch);
        // 添加自定义颜色
        view.findViewById(R.id.save_current_color).setOnClickListener(this);

        // Fills the presets before the adapter below is built on normalColor.
        initColor();

        // 选择颜色
        chooseColorfulCircle.setColorListener(new ColorListener() {
            // Per-listener timestamp for the 250 ms throttle; because it starts at 0, the first
            // drag event sends at once.
            private long lastClickTime = 0;
            // Set when a drag event was held back by the throttle, so the release sends it.
            private boolean unsent;
            @Override
            public void onColorInit(int x, int y, int color) {
                // Only the first init sets a colour: -1 is opaque white (0xFFFFFFFF), so the
                // preview shows white and saving works before any drag.
                if (currentColor == 0) {
                    currentColor = -1;
                    //初始化start按钮颜色
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }

            }

            @Override
            public void onColorSelected(int x, int y, int color) {
                currentColor = color;
                if (currentColor == 0){
                    currentColor = lastColor;
                }else {
                    lastColor = currentColor;

                    // Example: after a send at 1000 ms, an event at 1100 is held and marks unsent,
                    // while one at 1300 is 300 ms past and sends. The preview still updates on
                    // every event.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    unsent = currentTime - lastClickTime <= 250;
                    if (currentTime - lastClickTime > 250) {
                        lastClickTime = currentTime;
                        mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.CUSTOMIZE;
                        speed = 50;
                        try {
                            sendCmd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                }
            }

            @Override
            public void onColorSelectedDone(int x, int y, int color) {
                // The final colour updates the preview and lastColor, and is sent when the
                // throttle held it back.
                currentColor = color;
                if (currentColor == 0){
                    currentColor = lastColor;
                }else {
                    lastColor = currentColor;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor;
                    // Zeroing the timestamp makes the re-entry pass the throttle, so the final
                    // colour is sent once.
                    if (unsent) {
                        lastClickTime = 0;
                        onColorSelected(x, y, color);
                    }
                }

            }
        });
        //设置颜色的recyclerView
        LinearLayoutManager myLayout = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL, false);
        chooseNormalColorRecyclerView.setLayoutManager(myLayout);
        chooseNormalColorAdapter = new ChooseCustomColorAdapter(normalColor,mActivity);
        chooseNormalColorRecyclerView.setAdapter(chooseNormalColorAdapter);
        chooseNormalColorAdapter.SetOnClickChooseCustomColorListener(new ChooseCustomColorAdapter.OnClickChooseCustomColorListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClickCustomColor(int index) {
                Logger.t("tag").d("点击了第" + index + "个normal颜色:" +  normalColor.get(index));
                // Presets reset brightness to the slider max and warmth to 0, then move the
                // sliders to match. setProgress from code reports fromUser false, so the slider
                // listeners do not send a second time.
                currentColor = normalColor.get(index);
                mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.NORMAL;
                currentNormalIndex = index;

                bright = lightSeekBar.getMax();
                speed = -1;
                warm = 0;
                lightSeekBar.setProgress(bright);
                warmSeekBar.setProgress(warm);
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //设置颜色的recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mActivity,
                LinearLayoutManager.HORIZONTAL,
                false);
        chooseCustomColorRecyclerView.setLayoutManager(linearLayoutManager);
        chooseCustomColorAdapter = new ChooseCustomColorAdapter(chooseCustomColor,mActivity);
        chooseCustomColorRecyclerView.setAdapter(chooseCustomColorAdapter);
        chooseCustomColorAdapter.setOnDeleteChooseCustomColorListener(new ChooseCustomColorAdapter.OnDeleteChooseCustomColorListener() {
            @Override
            public void onDeleteCustomColor(int index) {
                // index comes from the adapter and must be in range for the list.
                chooseCustomColor.remove(index);
                chooseCustomColorAdapter.notifyDataSetChanged();
                Logger.t("tag").d("删除了" + index);
                // The hint is hidden only once the list is empty; saving shows it again.
                if (chooseCustomColor.isEmpty()){
                    longClickDeleteHint.setVisibility(View.GONE);
                }
            }
        });

        chooseCustomColorAdapter.SetOnClickChooseCustomColorListener(new ChooseCustomColorAdapter.OnClickChooseCustomColorListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClickCustomColor(int index) {
                // Tapping a saved colour sends it in custom mode at full brightness, warmth 0 and
                // speed 50. Unlike the wheel, it leaves the preview and currentChooseColor
                // unchanged.
                currentColor = chooseCustomColor.get(index);
                mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.CUSTOMIZE;
                bright = lightSeekBar.getMax();
                speed = 50;
                warm = 0;
                lightSeekBar.setProgress(bright);
                warmSeekBar.setProgress(warm);
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.t("tag").d("点击了颜色：" + chooseCustomColor.get(index));
            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send. Brightness keeps the current mode, so after a preset tap
                // it resends the preset command with the new brightness.
                if (fromUser) {
                    bright = lightSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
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
                // The release always sends, so the last position reaches the light even if the
                // throttle skipped it.
                bright = lightSeekBar.getProgress();
                sendCmd();
            }
        });

        warmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0;
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
                    warm = warmSeekBar.getProgress();

                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > 250) {
                        // Moving the warmth bar forces custom mode with speed 50. After a preset
                        // the command switches to sendLightRGBW with the preset's colour, which
                        // currentColor still holds.
                        mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.CUSTOMIZE;
                        speed = 50;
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
                // As with brightness, the release always sends the final warmth, and it also
                // forces custom mode.
                mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.CUSTOMIZE;
                speed = 50;
                warm = warmSeekBar.getProgress();
                sendCmd();
            }
        });

    }

    @Override
    public void updateUI() {
        // Refreshes the switch icon; it is called from both onResume and setUserVisibleHint, so it
        // runs when the page resumes and when it becomes visible.
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity , btnSwitch);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Saves currentChooseColor, then sends currentColor in custom mode at full brightness,
            // keeping the current warmth.
            case R.id.save_current_color:
                onSaveCustomColorClick(view);
                mCurrentColorType = ControlParams.SELECT_COLOR_TYPE.CUSTOMIZE;
                bright = lightSeekBar.getMax();
                speed = 50;
                lightSeekBar.setProgress(bright);
                warmSeekBar.setProgress(warm);
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void onSaveCustomColorClick(View view) {
        // Drops the newest entry when there are more than six, so the list tops out at seven: 7
        // becomes 6, then 7 again after the add.
        if(chooseCustomColor.size()>6){
            chooseCustomColor.remove(chooseCustomColor.size()-1);
        }

        // Nothing is added while no colour has been picked (0), although the trim above has
        // already run.
        if (currentChooseColor==0){
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        }else{
            if(chooseCustomColor.size()>=0){
                longClickDeleteHint.setVisibility(View.VISIBLE);
            }

            chooseCustomColor.add(currentChooseColor);
            chooseCustomColorAdapter.notifyDataSetChanged();
        }
    }

    public void sendCmd() {
        // mCurrentColorType picks the command; every other field is read as the listeners last set
        // it.
        switch (mCurrentColorType) {
            case NORMAL:
                CmdUtils.sendNormalStaticLight(
                        mActivity,
                        ControlParams.COLOR_TYPE.values()[currentNormalIndex],
                        bright,
                        -1);
                break;
            case CUSTOMIZE:
                // Color.red, green and blue split the packed int into 0–255 channels and drop
                // alpha; for example, 0xFFFF0904 gives 255, 9 and 4.
                CmdUtils.sendLightRGBW(
                        mActivity,
                        1,
                        Color.red(currentColor),
                        Color.green(currentColor),
                        Color.blue(currentColor),
                        warm,
                        bright,
                        speed);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    public void initColor(){
        // The list is a field that outlives the view, so this guard stops a rebuilt view from
        // adding the presets twice.
        if (normalColor.size() ==0){
            normalColor.add(0xFFFF0904);//红色
            normalColor.add(0xFFFAFF1C);//黄色
            normalColor.add(0xFF2EFD46);//绿色
            normalColor.add(0xFF1A20FE);//蓝色
            normalColor.add(0xFF26F4FF);//青色
            normalColor.add(0xFFE205FE);//紫色
            normalColor.add(0xFFFFFFFF);//白色
        }
    }

    public ControlColorRGBWFragment() {
        currentColor = 0;
        lastColor = 0;
        currentChooseColor = 0;
    }
}

/*
 * Drives the light color screen. A color wheel, a row of seven preset colors, a row of user-saved
 * colors and a brightness slider all write into shared state (currentColor, mCurrentColorType,
 * currentNormalIndex, bright, speed). Each then calls sendCmd, which turns that state into one
 * light command through CmdUtils. Drag events from the wheel and the slider are throttled to one
 * send per 250 ms, and a final send on release keeps the last value from being lost. The save
 * button copies the last wheel color into the saved row. Every listener is attached in initViews,
 * so it must run after the views are bound.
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
import com.belrevel.wifi.util.Cmd.ControlParams.SELECT_COLOR_TYPE;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ControlColorRGBFragment extends CommonFragment implements View.OnClickListener{

    @BindView(R.id.choose_colorful_circle)
    ColorPickerView chooseColorfulCircle;
    @BindView(R.id.light_seekBar)
    SeekBar lightSeekBar;
    @BindView(R.id.choose_normal_color_recyclerView)
    RecyclerView chooseNormalColorRecyclerView;
    @BindView(R.id.show_have_choose_color)
    Button showHaveChooseColor;
    @BindView(R.id.choose_custom_color_recyclerView)
    RecyclerView chooseCustomColorRecyclerView;
    @BindView(R.id.long_click_delete_hint)
    TextView longClickDeleteHint;
    @BindView(R.id.colorful_frame)
    RelativeLayout colorfulFrame;
    @BindView(R.id.btn_switch)
    ImageView btnSwitch;

    /**
     * Both rows use the same adapter class; the preset row only gets a click listener, while this
     * saved row also gets a delete listener.
     */
    private ChooseCustomColorAdapter chooseCustomColorAdapter ;
    private ChooseCustomColorAdapter chooseNormalColorAdapter ;
    /**
     * Position of the last tapped preset. sendCmd uses it as the ordinal of
     * ControlParams.COLOR_TYPE, so the order of normalColor must follow the order of that enum.
     */
    private int currentNormalIndex = 0;
    /**
     * Brightness sent with every command, kept equal to the slider progress; preset, saved-color
     * and save taps reset it to the slider maximum.
     */
    private int bright = 100 ;
    /**
     * Used only by the CUSTOMIZE command: 50 for wheel, saved-color and save picks; a preset tap
     * sets -1, though the NORMAL command passes -1 on its own.
     */
    private int speed  = 50 ;

    /**
     * Picks the branch sendCmd runs; slider changes reuse whichever mode was picked last.
     */
    private SELECT_COLOR_TYPE mCurrentColorType = SELECT_COLOR_TYPE.CUSTOMIZE;

    /**
     * Color sent by CUSTOMIZE commands; 0 means nothing has been picked yet, which onColorInit
     * replaces with white.
     */
    private int currentColor = 0 ;
    /**
     * Last nonzero wheel color, restored whenever the wheel reports 0.
     */
    private int lastColor = 0 ;
    /**
     * Color shown in the swatch and stored by the save button; only the wheel sets it, so tapping
     * a preset or saved color does not change what gets saved.
     */
    private int currentChooseColor = 0 ;
    /**
     * Backs the saved row; the adapter is built on this same list, so every change needs
     * notifyDataSetChanged.
     */
    private ArrayList<Integer> chooseCustomColor = new ArrayList<>() ;
    private ArrayList<Integer> normalColor = new ArrayList<>() ;

    @Override
    public int getLayoutRes() {
        return   R.layout.fragment_control_color;
    }

    @Override
    public void initParams(Bundle bundle) {

    }

    @Override
    public void initViews(View view) {
        UIUtil.getInstance().initSwitchClickInControl(mActivity,btnSwitch);
        view.findViewById(R.id.save_current_color).setOnClickListener(this);

        initColor() ;
        chooseColorfulCircle.setColorListener(new ColorListener() {
            private long lastClickTime = 0;
            // Set when a drag event was held back by the throttle, so the release sends it.
            private boolean unsent;
            @Override
            public void onColorInit(int x, int y, int color) {
                // Seeds white only while no color is set; nothing is sent, and the swatch
                // background must be a GradientDrawable for the cast to work.
                if(currentColor == 0) {
                    currentColor = Color.WHITE;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor ;
                }
            }

            @Override
            public void onColorSelected(int x, int y, int color) {
                currentColor = color;
                // A reported color of 0 counts as no pick: the previous color is restored and
                // nothing is sent or shown.
                if(currentColor == 0 ){
                    currentColor = lastColor ;
                }else{
                    lastColor = currentColor ;
                    long currentTime = 0;
                    currentTime = Calendar.getInstance().getTimeInMillis() ;
                    // Records whether this event falls inside the 250 ms window and is skipped;
                    // for events at 1000 and 1100 ms, the first sends and the second sets unsent.
                    unsent = currentTime - lastClickTime <= 250;
                    if (currentTime - lastClickTime > 250) {
                        lastClickTime = currentTime;
                        mCurrentColorType = SELECT_COLOR_TYPE.CUSTOMIZE ;
                        speed  = 50 ;
                        try {
                            sendCmd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor ;
                }
            }

            @Override
            public void onColorSelectedDone(int x, int y, int color) {
                currentColor = color;
                if(currentColor == 0 ){
                    currentColor = lastColor ;
                }else {
                    lastColor = currentColor;
                    GradientDrawable drawable = (GradientDrawable) showHaveChooseColor.getBackground();
                    drawable.setColor(currentColor);
                    currentChooseColor = currentColor ;
                    // Replays a skipped drag event on release. With lastClickTime zeroed, the gap
                    // always exceeds 250 ms, so onColorSelected sends. For a skipped event at 1100
                    // and a release at 1150, 1150 - 0 > 250, so the final color goes out and
                    // unsent is cleared.
                    if (unsent) {
                        lastClickTime = 0;
                        onColorSelected(x, y, color);
                    }
                }
            }
        });


        //normal color adapter
        LinearLayoutManager myLayout = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL,
                false);
        chooseNormalColorRecyclerView.setLayoutManager(myLayout);
        chooseNormalColorAdapter = new ChooseCustomColorAdapter(normalColor,mActivity) ;
        chooseNormalColorRecyclerView.setAdapter(chooseNormalColorAdapter);
        chooseNormalColorAdapter.SetOnClickChooseCustomColorListener(new ChooseCustomColorAdapter.OnClickChooseCustomColorListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClickCustomColor(int position) {
                Logger.t("tag").d("点击了第" + position + "个normal颜色:" + String.valueOf(normalColor.get(position)));
                currentColor = normalColor.get(position);
                mCurrentColorType = SELECT_COLOR_TYPE.NORMAL ;

                currentNormalIndex = position ;
                // The slider jumps to full; this setProgress is not fromUser, so onProgressChanged
                // sends nothing and only the sendCmd below goes out.
                bright = lightSeekBar.getMax();
                speed = -1 ;
                lightSeekBar.setProgress(bright);
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // custom color adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,
                LinearLayoutManager.HORIZONTAL,
                false);
        chooseCustomColorRecyclerView.setLayoutManager(linearLayoutManager);
        chooseCustomColorAdapter = new ChooseCustomColorAdapter(chooseCustomColor,mActivity) ;
        chooseCustomColorRecyclerView.setAdapter(chooseCustomColorAdapter);
        chooseCustomColorAdapter.setOnDeleteChooseCustomColorListener(new ChooseCustomColorAdapter.OnDeleteChooseCustomColorListener() {
            @Override
            public void onDeleteCustomColor(int position) {
                // Removes by the tapped position and redraws the whole row; the delete hint is
                // hidden once the row is empty.
                chooseCustomColor.remove(position) ;
                chooseCustomColorAdapter.notifyDataSetChanged();
                Logger.t("tag").d("删除了"+position);
                if(chooseCustomColor.isEmpty()){
                    longClickDeleteHint.setVisibility(View.GONE);
                }
            }
        });

        chooseCustomColorAdapter.SetOnClickChooseCustomColorListener(new ChooseCustomColorAdapter.OnClickChooseCustomColorListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClickCustomColor(int position) {
                // Sends the saved color at full brightness but leaves the swatch and
                // currentChooseColor unchanged.
                currentColor = chooseCustomColor.get(position) ;
                mCurrentColorType = SELECT_COLOR_TYPE.CUSTOMIZE ;
                bright = lightSeekBar.getMax() ;
                lightSeekBar.setProgress(bright);

                speed = 50 ;
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private long lastClickTime = 0;
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls are ignored here, so preset, saved-color and save
                // taps don't send a second command.
                if(fromUser) {
                    bright = lightSeekBar.getProgress();

                    long currentTime = 0;
                    currentTime = Calendar.getInstance().getTimeInMillis();
                    // Same 250 ms throttle as the wheel; values skipped here are covered by
                    // onStopTrackingTouch, which sends the final progress.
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
                bright = lightSeekBar.getProgress() ;
                sendCmd();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.save_current_color: {
                // Saves first, then sends currentColor at full brightness; the command goes out
                // even when nothing was saved because no color had been picked.
                onSaveCustomColorClick(view);
                mCurrentColorType = SELECT_COLOR_TYPE.CUSTOMIZE;


                bright = lightSeekBar.getMax() ;
                speed = 50 ;
                lightSeekBar.setProgress(bright);
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    private void onSaveCustomColorClick(View view)
    {

        // With more than six entries the newest entry is dropped before adding, so the row stays
        // at seven: 7 entries become 6, then the add makes 7 again, replacing the previous newest.
        if(chooseCustomColor.size() > 6){
            chooseCustomColor.remove(chooseCustomColor.size()-1);
        }
        // 0 means the wheel has not set a color yet; a toast is shown and nothing is stored.
        if(currentChooseColor == 0){
            Toast.makeText(mActivity, R.string.have_no_choose_current_color_can_not_save, Toast.LENGTH_SHORT).show();
        }else{
            if(chooseCustomColor.size() >= 0){
                longClickDeleteHint.setVisibility(View.VISIBLE);
            }
            chooseCustomColor.add(currentChooseColor);
            chooseCustomColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * NORMAL sends the preset by enum ordinal with bright and -1. CUSTOMIZE splits currentColor
     * into red, green and blue bytes (Color.WHITE gives 255, 255, 255) and sends them with the
     * fixed argument 1, bright and speed.
     */
    public void sendCmd(){
        switch (mCurrentColorType){
            case NORMAL:
                CmdUtils.sendNormalStaticLight(mActivity, ControlParams.COLOR_TYPE.values()[currentNormalIndex],
                        bright,-1);
                break;
            case CUSTOMIZE:
                CmdUtils.sendLight(mActivity,1, Color.red(currentColor),Color.green(currentColor),Color.blue(currentColor),bright,speed);
                break;

        }
    }

    /**
     * Adds the seven preset ARGB values once; the size check keeps repeated calls from duplicating
     * them, and each position picks the COLOR_TYPE that sendCmd sends.
     */
    public void initColor(){
        if(normalColor.size() == 0){
            normalColor.add(0xFFFF0904);
            normalColor.add(0xFFFAFF1C);
            normalColor.add(0xFF2EFD46);
            normalColor.add(0xFF1A20FE);
            normalColor.add(0xFF26F4FF);
            normalColor.add(0xFFE205FE);
            normalColor.add(Color.WHITE);
        }
    }

    @Override
    public void updateUI() {
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity,btnSwitch);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }
}

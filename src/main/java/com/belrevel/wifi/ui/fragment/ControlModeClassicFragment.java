/*
 * Lets the user pick a preset lighting mode from a wheel and tune its brightness and speed with
 * two bars, sending each change with CmdUtils.sendLight. Each mode carries a default brightness
 * and speed; a default of -1 hides the matching bar's row and sends -1 for that value. The wheel's
 * offset depends on screen size and is subtracted from the wheel's indices. Both bars send at most
 * once per 250 ms while dragging and always send on release. A tab button asks the parent fragment
 * to switch pages.
 */
package com.belrevel.wifi.ui.fragment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.entity.bean.ScreenBean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.ui.views.widget.WheelView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.UIUtil.ScreenUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.Calendar;

public class ControlModeClassicFragment extends CommonFragment implements View.OnClickListener {

    @BindView(R.id.light_seekBar)
    SeekBar lightSeekBar;

    @BindView(R.id.speed_seekBar)
    SeekBar speedSeekBar;

    @BindView(R.id.mode_effect_wheelView)
    WheelView modeEffectWheelView;

    @BindView(R.id.btn_switch)
    ImageView btnSwitch;

    @BindView(R.id.light_line)
    RelativeLayout lightLineView;

    @BindView(R.id.speed_line)
    RelativeLayout speedLineView;

    /**
     * Model number sent with every command; replaced by the selected wheel item's model.
     */
    private int currentModel = 18;
    private int bright = 100;
    private int speed = 50;
    /**
     * Selected mode with the wheel offset subtracted; stays -1 until the wheel reports a
     * selection.
     */
    private int haveChooseModeItemIndex = -1;
    /**
     * Offset passed to the wheel's setOffset and also subtracted from wheel indices: 1 on a
     * 480x800 screen, 2 on any other size.
     */
    private int offestIntex = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_mode_classic;
    }

    @Override
    public void initViews(View v) {
        //界面初始化
        UIUtil.getInstance().initSwitchClickInControl(mActivity, btnSwitch);
        v.findViewById(R.id.tab_custom).setOnClickListener(this);
        //首先判断屏幕的大小
        ScreenBean screenBean = ScreenUtil.getScreenSize(mActivity);
        // Only a screen exactly 800 high and 480 wide gets the smaller offset.
        if (screenBean.getScreenHeight() == 800 && screenBean.getScreenWidth() == 480) {
            Logger.t("tag").d(screenBean.getScreenHeight() + "---" + screenBean.getScreenWidth());
            modeEffectWheelView.setOffset(1);
            offestIntex = 1;
        } else {
            modeEffectWheelView.setOffset(2);
            offestIntex = 2;
        }
        modeEffectWheelView.setItems(AppData.getInstance().getScrollModeList(mActivity));
        modeEffectWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onSelected(int selectedIndex, ColorModeBean item) {
                super.onSelected(selectedIndex, item);

                // For example, with offset 2, a selectedIndex of 2 gives index 0.
                haveChooseModeItemIndex = selectedIndex - offestIntex;
                //根据当前模式获取默认的速度和亮度值，把页面的数据都改变了之后发送指令下去
                if (item.getmDefaultBright() == -1) {
                    bright = -1;
                    speed = speedSeekBar.getMax() / 2;
                    lightLineView.setVisibility(View.INVISIBLE);
                    speedLineView.setVisibility(View.VISIBLE);
                } else if (item.getmDefaultSpeed() == -1) {
                    bright = lightSeekBar.getMax();
                    speed = -1;
                    lightLineView.setVisibility(View.VISIBLE);
                    speedLineView.setVisibility(View.INVISIBLE);
                } else {
                    bright = lightSeekBar.getMax();
                    speed = speedSeekBar.getMax() / 2;
                    lightLineView.setVisibility(View.VISIBLE);
                    speedLineView.setVisibility(View.VISIBLE);
                }

                // Moving the bars from code reports fromUser as false, so their listeners do not
                // send a second command.
                lightSeekBar.setProgress(bright);
                speedSeekBar.setProgress(speed);
                // The model must be set before sendCmd so that the command carries the new mode.
                currentModel = item.getmModel();
                try {
                    sendCmd();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0L;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser == true) {
                    //根据用户选中的进度进行亮度的调整
                    bright = lightSeekBar.getProgress();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // While dragging, a command goes out at most every 250 ms. Each bar has its
                    // own timestamp, so brightness and speed are throttled independently.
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
                bright = lightSeekBar.getProgress();
                sendCmd();
            }
        });
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long lastClickTime = 0L;

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser == true) {
                    //根据用户选中的进度进行速度的调整
                    speed = speedSeekBar.getProgress();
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
                //滑动结束立即发送指令
                speed = speedSeekBar.getProgress();
                sendCmd();
            }
        });
        // Applies the first mode's defaults to the fields and row visibility, reading the item at
        // the offset index to match the shift used in onSelected. It does not move the bars,
        // change currentModel or send, so nothing goes out until the user acts.
        if (modeEffectWheelView.getItems() != null && modeEffectWheelView.getItems().size() > 0) {
            //设置默认值
            ColorModeBean item = modeEffectWheelView.getItems().get(0 + offestIntex);
            if (item.getmDefaultBright() == -1) {
                bright = -1;
                speed = speedSeekBar.getMax() / 2;
                lightLineView.setVisibility(View.INVISIBLE);
                speedLineView.setVisibility(View.VISIBLE);
            } else if (item.getmDefaultSpeed() == -1) {
                bright = lightSeekBar.getMax();
                speed = -1;
                lightLineView.setVisibility(View.VISIBLE);
                speedLineView.setVisibility(View.INVISIBLE);
            } else {
                bright = lightSeekBar.getMax();
                speed = speedSeekBar.getMax() / 2;
                lightLineView.setVisibility(View.VISIBLE);
                speedLineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void sendCmd() {
        // Unlike the single-colour fragment, this call passes no group array.
        CmdUtils.sendLight(mActivity, currentModel, bright, speed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_custom:
                onTabClick(v);
                break;
        }
    }

    private void onTabClick(View view) {
        // Switches only when the parent's class name equals ControlModeFragment's exactly, so a
        // parent that is a subclass does nothing.
        if (ControlModeFragment.class.getName().equals(getParentFragment().getClass().getName())) {
            ((ControlModeFragment) getParentFragment()).setPage(1);
        }
    }

    @Override
    public void updateUI() {
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity, btnSwitch);
    }

    @Override
    public void onResume() {
        // Reapplies the switch state through updateUI each time the fragment resumes.
        super.onResume();
        updateUI();
    }
}

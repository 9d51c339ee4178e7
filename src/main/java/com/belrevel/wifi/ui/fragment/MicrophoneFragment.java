/*
 * Turns microphone loudness into light commands for the device. Audio recording comes from the
 * AudioRecorderFragment base class. Each pulled audio chunk, at most once per 500 ms, is scaled to
 * 0–100 against a running peak and sent with the mode picked on the wheel. The play button toggles
 * recording, and the recording state changes here also start or pause the wave animation and swap
 * the play icon. Pausing or stopping sends a static white light at level 100. The tab button stops
 * recording and asks the parent ControlMusicFragment to show page 0.
 */
package com.belrevel.wifi.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.entity.bean.ScreenBean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.fragment.base.AudioRecorderFragment;
import com.belrevel.wifi.ui.views.image.CylinderImageView;
import com.belrevel.wifi.ui.views.widget.WheelView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.UIUtil.ScreenUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

import omrecorder.AudioChunk;

public class MicrophoneFragment extends AudioRecorderFragment implements View.OnClickListener {

    @BindView(R.id.btn_switch)
    ImageView btnSwitch;
    @BindView(R.id.mode_effect_wheelView)
    WheelView modeEffectWheelView;
    @BindView(R.id.btn_play)
    ImageView playImageView;
    @BindView(R.id.wave)
    CylinderImageView waveImageView;

    /**
     * Padding rows the wheel is given. Subtracting it from the selected index gives the list
     * position; with offset 2, a selectedIndex of 3 gives 1.
     */
    private int offestIntex = 1;
    private RxPermissions rxPermissions;

    /**
     * Stays -1 until the wheel reports a selection.
     */
    private int haveChooseModeItemIndex = -1;

    /**
     * Mode code sent with every light command. It starts at 200 until a wheel selection replaces
     * it with that item's model.
     */
    private int currentModel = 200;

    /**
     * Running peak of the shifted volume. It starts at 100 and only grows, so the scaled volume
     * always ends within 0–100.
     */
    private int max = 100;
    /**
     * Time of the last send, in epoch milliseconds, used to throttle sending.
     */
    private long lastClickTime = 0;
    /**
     * Previous sent volume. Its absolute difference from the new volume goes out as the third
     * argument.
     */
    private int pre_vol = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_microphone;
    }


    @Override
    public void initParams(Bundle bundle) {
        // Created before the base setup runs so that it exists by the time initData requests
        // permissions.
        rxPermissions = new RxPermissions(mActivity);
        super.initParams(bundle);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        UIUtil.getInstance().initSwitchClickInControl(mActivity, btnSwitch);
        view.findViewById(R.id.tab_classic).setOnClickListener(this);
        view.findViewById(R.id.btn_play).setOnClickListener(this);
        view.findViewById(R.id.btn_play_pre).setOnClickListener(this);
        view.findViewById(R.id.btn_play_next).setOnClickListener(this);
        if (waveImageView != null) {
            waveImageView.pause();
        }
        ScreenBean screenBean = ScreenUtil.getScreenSize(mActivity);
        // Only a 480×800 screen gets one padding row; every other size gets two. offestIntex is
        // kept equal to the wheel's offset so the index math in onSelected matches.
        if (screenBean.getScreenHeight() == 800 && screenBean.getScreenWidth() == 480) {
            Logger.t("tag").d(screenBean.getScreenHeight() + "---" + screenBean.getScreenWidth());
            modeEffectWheelView.setOffset(1);
            offestIntex = 1;
        } else {
            modeEffectWheelView.setOffset(2);
            offestIntex = 2;
        }
        modeEffectWheelView.setItems(AppData.getInstance().getMusicModeList(mActivity));
        modeEffectWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onSelected(int selectedIndex, ColorModeBean item) {
                super.onSelected(selectedIndex, item);
                // Turns the wheel's padded index into a list position and takes the mode that the
                // item carries.
                MicrophoneFragment.this.haveChooseModeItemIndex = selectedIndex - offestIntex;
                MicrophoneFragment.this.currentModel = item.getmModel();
            }
        });
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        // Asks for recording and audio-settings permission together; the combined request gives
        // back one Permission for both.
        rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                } else if (permission.shouldShowRequestPermissionRationale) {
                } else {
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the play and tab ids act. Other views that share this listener fall to the default
        // case.
        switch (v.getId()) {
            case R.id.btn_play:
                toggleRecording(v);
                break;
            case R.id.tab_classic:
                onTabClick(v);
                break;
            default:
                break;
        }
    }

    private void onTabClick(View view) {
        // The parent's class name is checked first, so the cast below runs only when this page
        // sits inside ControlMusicFragment. Recording stops before the switch, which also sends
        // the static white light.
        if ("com.belrevel.wifi.ui.fragment.ControlMusicFragment".equals(getParentFragment().getClass().getName())) {
            stopRecording();
            ((ControlMusicFragment) getParentFragment()).setPage(0);
        }
    }

    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // send at most one light command every 500 ms
        if ((currentTime - lastClickTime) > 500) {
            lastClickTime = currentTime;
            // A chunk pulled while not recording counts as silence.
            float amplitude = isRecording ? (float) audioChunk.maxAmplitude() : 0;
            int vol = Float.valueOf(amplitude).intValue();
            // Example: an amplitude of 300 gives (300−50)·2 = 500, max rises to 500, and the level
            // is 100. Then 150 gives 200, which scales to 40 and sends a difference of 60.
            // Anything at or below 50 is clamped to 0.
            vol = (vol - 50) * 2;
            if (vol < 0) {
                vol = 0;
            }
            if (vol > max) {
                max = vol;
            }
            vol = vol * 100 / max;
            Log.w("music", vol + "");
            CmdUtils.sendLight(mActivity, currentModel, vol, Math.abs(vol - pre_vol));
            pre_vol = vol;
        }
    }

    /**
     * Shows the recording state: the wave animates and the button shows the pause icon.
     */
    public void startRotate() {
        if (waveImageView != null) {
            waveImageView.resume();
        }
        playImageView.setImageResource(R.mipmap.play_pause);
    }

    /**
     * Pauses the wave, restores the play icon and returns the device to a static white light at
     * level 100.
     */
    public void stopRotate() {
        if (waveImageView != null) {
            waveImageView.pause();
        }
        playImageView.setImageResource(R.mipmap.play);
        CmdUtils.sendNormalStaticLight(mActivity, ControlParams.COLOR_TYPE.WHITE, 100, -1);
    }

    /**
     * The restart, resume, pause and stop overrides each run the recorder step first and then
     * match the visuals to it.
     */
    @Override
    public void restartRecording(View v) {
        super.restartRecording(v);
        startRotate();
    }

    @Override
    protected void resumeRecording() {
        super.resumeRecording();
        startRotate();
    }

    @Override
    protected void pauseRecording() {
        super.pauseRecording();
        stopRotate();
    }

    @Override
    protected void stopRecording() {
        super.stopRecording();
        stopRotate();
    }


    @Override
    public void updateUI() {
        // Refreshes the switch button's state. It runs on resume and whenever the parent's
        // updateUI forwards here.
        UIUtil.getInstance().resumeSwitchClickInControl(mActivity, btnSwitch);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }
}

/*
 * Plays local music tracks through the AudioPlayFragment base and, while audio plays, sends light
 * commands for the mode picked on a wheel, at most once per 500 ms. Pausing or stopping switches
 * the light to static white. Tracks are chosen through the shared-preference keys "id" and "mode"
 * and DBManager: play() resumes the stored id or falls back to the first id, and next or previous
 * asks DBManager for a neighbour in the current play list. Each start, restart, pause and stop
 * override also drives the rotating disk image and the play or pause icon. Picking music opens
 * MusicActivity with request code 100, and an OK result calls play().
 */
package com.belrevel.wifi.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import cafe.adriel.androidaudiorecorder.Util;

import com.orhanobut.logger.Logger;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.MusicInfo;
import com.belrevel.wifi.entity.bean.ColorModeBean;
import com.belrevel.wifi.entity.bean.ScreenBean;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.activity.MusicActivity;
import com.belrevel.wifi.ui.fragment.base.AudioPlayFragment;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.ui.views.widget.WheelView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.MyMusicUtil;
import com.belrevel.wifi.util.UIUtil.ScreenUtil;
import com.belrevel.wifi.util.UIUtil.StringUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**发现-音控
 *
 */

public class MusicFragment extends AudioPlayFragment implements View.OnClickListener {

    @BindView(R.id.btn_switch)
    ImageView btnSwitch;

    @BindView(R.id.disk)
    ImageView diskImageView;

    @BindView(R.id.btn_play)
    ImageView playImageView;



    @BindView(R.id.mode_effect_wheelView)
    WheelView modeEffectWheelView;

    /**
     * Offset handed to modeEffectWheelView.setOffset, kept so onSelected can subtract it from the
     * wheel's raw index.
     */
    private int offestIntex = 1;
    private int haveChooseModeItemIndex = -1; //选中的灯带模式


    private boolean mIsPlay = false;

    private DBManager dbManager;


    /**
     * Mode value sent with every light command in onAudioChunkPulled; it holds 200 until a wheel
     * selection replaces it with that item's getmModel().
     */
    private int currentModel=200;

    private int max = 80;
    /**
     * Built from the class name plus a fixed suffix, so the action string is tied to this class.
     */
    public static final String ACTION_UPDATE_UI_PlayBar = MusicFragment.class.getName()+":action_update_ui_broad_cast";

    private RxPermissions rxPermissions;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_control_music;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Created before anything else here because initData later subscribes to a permission
        // request through it.
        rxPermissions = new RxPermissions(mActivity);
        super.initParams(savedInstanceState);

        // filePath starts null, so the first togglePlaying goes through play(), which resolves a
        // path from the stored track id.
        filePath=null;
        autoStart=false;
        keepDisplayOn=true;

        dbManager=DBManager.getInstance(mActivity);
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);

        // Hooks btnSwitch into the shared control-switch handling; updateUI restores its state on
        // every resume.
        UIUtil.getInstance().initSwitchClickInControl(mActivity,btnSwitch);

        v.findViewById(R.id.tab_custom).setOnClickListener(this);
        v.findViewById(R.id.select_music).setOnClickListener(this);
        v.findViewById(R.id.btn_play).setOnClickListener(this);//播放 暂停
        v.findViewById(R.id.btn_play_pre).setOnClickListener(this);//上一首
        v.findViewById(R.id.btn_play_next).setOnClickListener(this);//下一首

        ScreenBean screenBean = ScreenUtil.getScreenSize(mActivity);
        // Only an exact 480x800 screen gets offset 1; every other size gets offset 2.
        if(screenBean.getScreenHeight()==800&&screenBean.getScreenWidth()==480){
            Logger.t("tag").d(screenBean.getScreenHeight()+"---"+screenBean.getScreenWidth());
            modeEffectWheelView.setOffset(1);
            offestIntex = 1;
        }else {
            modeEffectWheelView.setOffset(2);
            offestIntex = 2;
        }
        modeEffectWheelView.setItems(AppData.getInstance().getMusicModeList(mActivity));
        modeEffectWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            public void onSelected( int selectedIndex, ColorModeBean item) {
                super.onSelected(selectedIndex, item);
                // Converts the wheel's raw index to a list index, e.g. offset 2 and selectedIndex
                // 3 give 1.
                haveChooseModeItemIndex = selectedIndex - offestIntex;
                currentModel=item.getmModel();
            }
        });
    }

    @Override
    public void initData(View v) {
        super.initData(v);

        // Asks for both permissions at once; requestEachCombined emits a single Permission that is
        // granted only when both are.
        rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO,Manifest.permission.MODIFY_AUDIO_SETTINGS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {

                        if (permission.granted) {
                            // 用户已经同意该权限

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』

                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_custom:
                onTabClick(view);
                break;
            // Play, next and previous are each wrapped in LoadingView show and hide calls on the
            // same thread.
            case R.id.btn_play:
                LoadingView.showWaiting(mActivity);
                this.togglePlaying(view);
                LoadingView.hideWaiting(mActivity);
                break;
            case R.id.btn_play_next:
                LoadingView.showWaiting(mActivity);
                playNextMusic(mActivity);
                LoadingView.hideWaiting(mActivity);
                break;
            case R.id.btn_play_pre:
                LoadingView.showWaiting(mActivity);
                playPreMusic(mActivity);
                LoadingView.hideWaiting(mActivity);
                break;
            case R.id.select_music:
                onSelectMusicClick(view);
                break;
        }
    }

    @Override
    public void togglePlaying(View v) {
        // The toggle runs through Util.wait with 100 ms: if audio is playing it pauses; otherwise
        // an empty filePath means no track is loaded, so play() picks one, while a set filePath is
        // resumed with restartPlaying.
        Util.wait(100, new Runnable() {
            @Override
            public void run() {
                if (isPlaying()) {
                    pausePlaying();
                } else {
                    if(StringUtil.isEmptyOrNull(filePath)) {
                        play();
                    } else {
                        restartPlaying();
                    }
                }
            }
        });
    }

    /**
     * Collects the ids of the current play list and asks DBManager for the id after the stored one
     * under the stored play mode.
     */
    public void playNextMusic(Context context) {
        int playMode = MyMusicUtil.getIntShared("mode");
        int nowId = MyMusicUtil.getIntShared("id");
        List<MusicInfo> musicInfoList = MyMusicUtil.getCurPlayList(context);
        ArrayList<Integer> list = new ArrayList();
        for (MusicInfo musicInfo : musicInfoList) {
            list.add(musicInfo.getId());
        }
        int nextId = dbManager.getNextMusic(list, nowId, playMode);
        // The result is stored even when it is -1; a later play() then treats the stored id as
        // absent and falls back to DBManager's first id.
        MyMusicUtil.setShared("id", nextId);
        // -1 means there is no next track, so the user sees a toast and playback stops, which also
        // turns the light white.
        if (nextId == -1) {
            Toast.makeText(context, getResources().getString(R.string.music_no_exist), Toast.LENGTH_LONG).show();
            stopPlaying();
        } else {
            filePath = dbManager.getMusicPath(nextId);
            // A track whose path comes back empty stops playback instead of starting.
            if (StringUtil.isEmptyOrNull(filePath)) {
                stopPlaying();
            } else {
                startPlaying();
            }
        }
    }

    /**
     * Mirror of playNextMusic using getPreMusic, with the same -1 and empty-path handling.
     */
    public void playPreMusic(Context context) {
        int playMode = MyMusicUtil.getIntShared("mode");
        int nowId = MyMusicUtil.getIntShared("id");
        List<MusicInfo> musicInfoList = MyMusicUtil.getCurPlayList(context);
        ArrayList<Integer> list = new ArrayList();
        for (MusicInfo musicInfo : musicInfoList) {
            list.add(musicInfo.getId());
        }
        int preId = dbManager.getPreMusic(list, nowId, playMode);
        MyMusicUtil.setShared("id", preId);
        if (preId == -1) {
            Toast.makeText(context, getResources().getString(R.string.music_no_exist), Toast.LENGTH_LONG).show();
            stopPlaying();
        } else {
            filePath = dbManager.getMusicPath(preId);
            if (StringUtil.isEmptyOrNull(filePath)) {
                stopPlaying();
            } else {
                startPlaying();
            }
        }
    }

    public void play() {
        int nowId = MyMusicUtil.getIntShared("id");
        // Both -1 and 0 count as no stored track and go to the fallback branch.
        if (nowId != -1 && nowId != 0) {
            filePath = dbManager.getMusicPath(nowId);
            if (StringUtil.isEmptyOrNull(filePath)) {
                stopPlaying();
            } else {
                startPlaying();
            }
        } else {
            // Falls back to DBManager's first id; if that also gives -1 or 0, nothing can play and
            // playback stops.
            int id = dbManager.getFirstId(-1);
            if (id != -1 && id != 0) {
                filePath = dbManager.getMusicPath(id);
                if (StringUtil.isEmptyOrNull(filePath)) {
                    stopPlaying();
                } else {
                    startPlaying();
                }
            } else {
                stopPlaying();
            }
        }

    }

    /**
     * Spins the disk image at constant speed through the linear interpolator and switches the play
     * button to its pause image.
     */
    public void startRotate() {
        Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.image_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            diskImageView.startAnimation(operatingAnim);
        }
        playImageView.setImageResource(R.mipmap.play_pause);
    }

    /**
     * Stops the spin and restores the play image; called by pause, stop and completion.
     */
    public void stopRotate() {
        diskImageView.clearAnimation();
        playImageView.setImageResource( R.mipmap.play);
    }

    public void sendWhiteLight() {
        CmdUtils.sendNormalStaticLight(mActivity, ControlParams.COLOR_TYPE.WHITE,100,-1);
    }


    /**
     * Time of the last light command sent from onAudioChunkPulled; it starts at 0, so the first
     * chunk always sends.
     */
    private long lastClickTime=0;
    @Override
    public void onAudioChunkPulled() {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Throttles commands to one per 500 ms: after a send at t=1000, chunks at 1300 and 1450
        // are skipped and one at 1600 sends again.
        if(currentTime-lastClickTime>500) {
            lastClickTime=currentTime;
            // light and speed come from the base class; currentModel is whatever the wheel last
            // selected.
            CmdUtils.sendLight(mActivity, currentModel, light, speed);
        }
    }

    @Override
    protected void startPlaying() {
        // Start and restart call the base first and only then spin the disk; pause and stop below
        // do the reverse, clearing the animation and sending white light before the base call.
        super.startPlaying();
        startRotate();
    }

    @Override
    protected void restartPlaying() {
        super.restartPlaying();
        startRotate();
    }

    @Override
    protected void pausePlaying() {
        stopRotate();
        sendWhiteLight();
        super.pausePlaying();
    }

    @Override
    protected void stopPlaying() {
        stopRotate();
        sendWhiteLight();
        super.stopPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When a track ends, playback moves on to the next one, which either starts it (spinning
        // the disk again) or stops with a toast.
        super.onCompletion(mediaPlayer);
        //播放结束
        stopRotate();
        playNextMusic(mActivity);
    }

    private void onTabClick(View view) {
        // Acts only when the parent fragment is a ControlMusicFragment; playback stops, sending
        // white light, before that parent shows page 1.
        String fragmentName=getParentFragment().getClass().getName();
        if(ControlMusicFragment.class.getName().equals(fragmentName)){
            stopPlaying();
            ((ControlMusicFragment)(getParentFragment())).setPage(1);
        }
    }

    private void onSelectMusicClick(View view) {
        // This fragment is stored in AppData before MusicActivity opens with request code 100, the
        // same code checked in onActivityResult.
        AppData.getInstance().setmMusicFragment(this);
        startActivityForResult(new Intent(mActivity, MusicActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // play() reads the track id from shared preferences, so it starts whichever id
                    // is stored there when MusicActivity returns OK.
                    this.play();
                    break;
            }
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

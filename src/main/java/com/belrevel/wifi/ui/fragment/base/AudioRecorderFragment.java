/*
 * Records audio into a WAV file with OmRecorder and plays that file back with MediaPlayer.
 * initParams takes the file path, source, channel, sample rate, colour and flags from the restored
 * bundle or from defaults, and onSaveInstanceState writes them back. Recording and playback
 * exclude each other: each start path first stops the other, and the toggle methods make their
 * choice 100 ms later through Util.wait. One Timer, replaced by startTimer and cancelled by every
 * pause and stop, ticks each second to count elapsed seconds on the UI thread. The recorder is
 * kept across pauses and dropped only on stop, so a resume continues the same recording.
 */
package com.belrevel.wifi.ui.fragment.base;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import cafe.adriel.androidaudiorecorder.Util;
import cafe.adriel.androidaudiorecorder.VisualizerHandler;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.belrevel.wifi.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import omrecorder.AudioChunk;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

/**
 * Receives each pulled audio chunk to drive the visualizer, and the player's completion to end
 * playback.
 */
public class AudioRecorderFragment extends CommonFragment implements PullTransport.OnAudioChunkPulledListener,
        MediaPlayer.OnCompletionListener
{
    protected Recorder recorder;
    protected MediaPlayer player;
    protected VisualizerHandler visualizerHandler;
    protected Timer timer;

    /**
     * True only between resumeRecording and the next pause or stop; isPlaying also needs it false.
     */
    protected boolean isRecording;
    /**
     * Both counters advance once per timer tick; the recorder count is zeroed on stop, the player
     * count on every playback start.
     */
    protected int recorderSecondsElapsed, playerSecondsElapsed;

    /**
     * WAV file the recorder writes and the player reads.
     */
    protected String filePath;

    protected int color;

    protected AudioChannel channel;

    protected AudioSampleRate sampleRate;

    protected AudioSource source;

    protected boolean autoStart;

    protected boolean keepDisplayOn;


    @Override
    public void initParams(Bundle savedInstanceState) {
        // A restored bundle holds every value that onSaveInstanceState wrote.
        if(savedInstanceState != null){
            filePath = savedInstanceState.getString("filePath");
            source = (AudioSource)savedInstanceState.getSerializable("source");
            channel = (AudioChannel)savedInstanceState.getSerializable("channel");
            sampleRate = (AudioSampleRate)savedInstanceState.getSerializable("sampleRate");
            color = savedInstanceState.getInt("color");
            autoStart = savedInstanceState.getBoolean("autoStart");
            keepDisplayOn = savedInstanceState.getBoolean("keepDisplayOn");
        } else{
            // Default output is a fixed file at the root of external storage; each new recording
            // reuses this path.
            filePath = Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.wav";
            source = AudioSource.MIC;
            channel = AudioChannel.STEREO;
            sampleRate = AudioSampleRate.HZ_48000;
            color = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
            autoStart = false;
            keepDisplayOn = true;
        }

        // The flag is added here and cleared in onDestroy.
        if(keepDisplayOn){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData(View view) {

    }



    @Override
    public int getLayoutRes() {
        return R.layout.aar_activity_audio_recorder;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Active work is paused, not stopped, so the recorder or player survives for onDestroy to
     * close.
     */
    @Override
    public void onPause() {
        if(isRecording){
            pauseRecording();
        } else if(isPlaying()){
            pausePlaying();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(isRecording){
            stopRecording();
        } else if(recorder != null){
            // Paused by onPause: closed here so the WAV file gets its header; not through the
            // overridable stopRecording, as the views are already unbound.
            recorder.stopRecording();
            recorder = null;
        } else if(player != null){
            stopPlaying();
        }
        if(keepDisplayOn){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onDestroy();
    }

    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {
        // While recording is off, a chunk reports zero, which flattens the visualizer.
        float amplitude = isRecording ? (float) audioChunk.maxAmplitude() : 0f;
        visualizerHandler.onDataReceived(amplitude);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlaying();
    }

    /**
     * Recording is stopped before RESULT_OK, so the file is closed when the activity returns.
     */
    protected void selectAudio(){
        stopRecording();

        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The delayed block reads isRecording after the wait: while recording, a tap pauses and keeps
     * the recorder; otherwise it resumes or creates one.
     */
    public void toggleRecording(View v){
        stopPlaying();

        Util.wait(100, new Runnable() {
            @Override
            public void run() {
                if(isRecording){
                    pauseRecording();
                } else{
                    resumeRecording();
                }
            }
        });
    }

    public void togglePlaying(View v){
        // Recording is stopped first; a playing player is kept so the delayed block can pause it.
        stopRecording();

        Util.wait(100, new Runnable() {
            @Override
            public void run() {
                if(isPlaying()){
                    pausePlaying();
                } else{
                    restartPlaying();
                }
            }
        });
    }

    /**
     * Ends whichever is active and zeroes both counters; after a stop the recorder is null, so the
     * next resume builds a new one on the same path.
     */
    public void restartRecording(View v){
        if(isRecording){
            stopRecording();
        } else if(isPlaying()){
            stopPlaying();
        } else {
            visualizerHandler = new VisualizerHandler();
            if(visualizerHandler != null){
                visualizerHandler.stop();
            }
        }

        recorderSecondsElapsed = 0;
        playerSecondsElapsed = 0;
    }

    /**
     * isRecording is set first, so chunks pulled once the recorder runs report their amplitude.
     */
    protected void resumeRecording(){
        isRecording = true;

        visualizerHandler = new VisualizerHandler();
        // The recorder stays non-null across pauses; only stopRecording and onDestroy clear it.
        if(recorder == null){
            recorder = OmRecorder.wav(
                    new PullTransport.Default(Util.getMic(source, channel, sampleRate), this),
                    new File(filePath));
        }
        recorder.resumeRecording();

        startTimer();
    }

    /**
     * The recorder and the elapsed count are kept, so a later resume continues both.
     */
    protected void pauseRecording(){
        isRecording = false;

        if(visualizerHandler != null){
            visualizerHandler.stop();
        }

        if(recorder != null){
            recorder.pauseRecording();
        }

        stopTimer();
    }

    /**
     * With nothing recording, it only clears the flag, the counter and the timer.
     */
    protected void stopRecording(){
        isRecording = false;

        if(visualizerHandler != null){
            visualizerHandler.stop();
        }

        recorderSecondsElapsed = 0;

        if(recorder != null){
            recorder.stopRecording();
            recorder = null;
        }

        stopTimer();
    }

    /**
     * Opens a fresh player each time; unlike restartPlaying it sets no completion listener. A
     * failing setDataSource or prepare, such as a missing file, is caught and the player released.
     */
    protected void startPlaying() {
        try {
            stopRecording();
            stopPlaying();

            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            player.start();

            playerSecondsElapsed = 0;
            startTimer();

        } catch (Exception e){
            e.printStackTrace();
            stopPlaying();
        }
    }

    /**
     * A paused player is reused, so start continues from the paused position, while the elapsed
     * count still restarts at zero.
     */
    protected void restartPlaying(){
        try {
            stopRecording();

            // stopPlaying releases the player, so after a stop the file is opened anew.
            if(player == null){
                player = new MediaPlayer();
                player.setDataSource(filePath);
                player.prepare();
            }
            player.start();

            if(visualizerHandler == null){
                visualizerHandler = new VisualizerHandler();
            }
            if(visualizerHandler != null){
                visualizerHandler.stop();
            }

            player.setOnCompletionListener(this);
            playerSecondsElapsed = 0;
            startTimer();

        } catch (Exception e){
            e.printStackTrace();
            stopPlaying();
        }
    }

    /**
     * The player is kept, not released, so restartPlaying resumes it; errors from pause are
     * ignored.
     */
    protected void pausePlaying() {
        if(visualizerHandler != null){
            visualizerHandler.stop();
        }

        if(player != null){
            try{
                player.pause();
            } catch (Exception e){}
        }

        stopTimer();
    }

    protected void stopPlaying() {
        if(visualizerHandler != null){
            visualizerHandler.stop();
        }

        if(player != null){
            try{
                player.stop();
            } catch (Exception e){}
            // Released and dropped, so the next play opens a new player.
            player.release();
            player = null;
        }

        stopTimer();
    }

    /**
     * Reports false while recording even if the player runs; any exception from the player also
     * yields false.
     */
    protected boolean isPlaying(){
        try{
            return (player != null && player.isPlaying() && !isRecording);
        } catch (Exception e){
            return false;
        }
    }

    /**
     * Cancelling first keeps one timer alive. The first tick fires at once: ticks come at 0, 1000
     * and 2000 ms, so stopping after 2.5 s counts 3 seconds.
     */
    protected void startTimer(){
        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimer();
            }
        }, 0, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot be rescheduled, so the field is cleared and startTimer
     * builds a new one.
     */
    protected void stopTimer(){
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Runs on the timer thread; the counters change only on the UI thread, through runOnUiThread.
     */
    protected void updateTimer(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isRecording){
                    recorderSecondsElapsed++;
                } else if(isPlaying()){
                    playerSecondsElapsed++;
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every value initParams reads back is saved.
        outState.putString("filePath", filePath);
        outState.putSerializable("source", source);
        outState.putSerializable("channel", channel);
        outState.putSerializable("sampleRate", sampleRate);
        outState.putInt("color", color);
        outState.putBoolean("autoStart", autoStart);
        outState.putBoolean("keepDisplayOn", keepDisplayOn);
        super.onSaveInstanceState(outState);
    }

}

package com.belrevel.wifi.ui.fragment.base;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

/**
 * Player twin of AudioRecorderFragment: plays filePath with MediaPlayer and, while playing, turns
 * what is heard into light (loudness) and speed (zero crossings per second), both 0..100, then
 * calls onAudioChunkPulled(). The audio is measured through a Visualizer on the player's audio
 * session.
 */
public abstract class AudioPlayFragment extends CommonFragment implements MediaPlayer.OnCompletionListener {

    /**
     * 200 ms gives about five measurements per second.
     */
    private static final int PULL_INTERVAL_MS = 200;

    protected MediaPlayer player;
    protected String filePath;
    protected boolean autoStart;
    protected boolean keepDisplayOn;
    protected int light;
    protected int speed;

    private Visualizer visualizer;

    /**
     * The handler uses the main looper, so onAudioChunkPulled always runs on the UI thread.
     */
    private final Handler pullHandler = new Handler(Looper.getMainLooper());
    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself even when paused or when nothing was measured; only
            // removeCallbacks in pausePlaying or releasePlayer ends the loop.
            if (isPlaying() && measure()) {
                onAudioChunkPulled();
            }
            pullHandler.postDelayed(this, PULL_INTERVAL_MS);
        }
    };

    /**
     * Called every PULL_INTERVAL_MS while playing, with light and speed freshly measured.
     */
    public void onAudioChunkPulled() {
    }

    @Override
    public void initData(View view) {
        super.initData(view);
        if (autoStart && filePath != null) {
            startPlaying();
        }
    }

    @Override
    public void onPause() {
        if (isPlaying()) {
            pausePlaying();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Views are already unbound here, so the overridable stop/pause are not called.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // At the end of the file the player is released, so the next toggle reopens filePath from
        // its start.
        stopPlaying();
    }

    public void togglePlaying(View v) {
        if (isPlaying()) {
            pausePlaying();
        } else {
            restartPlaying();
        }
    }

    protected boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Plays filePath from its start.
     */
    protected void startPlaying() {
        if (openPlayer()) {
            resumePlayer();
        }
    }

    /**
     * Resumes a paused player, or opens filePath when there is none.
     */
    protected void restartPlaying() {
        if (player != null || openPlayer()) {
            resumePlayer();
        }
    }

    protected void pausePlaying() {
        pullHandler.removeCallbacks(pullTask);
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
            }
        }
        keepScreenOn(false);
    }

    protected void stopPlaying() {
        releasePlayer();
    }

    private boolean openPlayer() {
        // The old player and visualizer are released first, so only one of each exists.
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnCompletionListener(this);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            return false;
        }
        // A Visualizer that cannot be created does not stop playback. measure then returns false,
        // and onAudioChunkPulled is never called.
        try {
            visualizer = new Visualizer(player.getAudioSessionId());
            // The smallest capture size the device supports.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            visualizer.setEnabled(true);
        } catch (Throwable e) {
            visualizer = null;
        }
        return true;
    }

    /**
     * Precondition: player is non-null.
     */
    private void resumePlayer() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        keepScreenOn(true);
        // Removing before posting keeps exactly one pull loop after repeated resumes.
        pullHandler.removeCallbacks(pullTask);
        pullHandler.postDelayed(pullTask, PULL_INTERVAL_MS);
    }

    private void releasePlayer() {
        pullHandler.removeCallbacks(pullTask);
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            player.release();
            player = null;
        }
        // Levels reset to zero, so a released player never leaves stale values behind.
        light = 0;
        speed = 0;
        keepScreenOn(false);
    }

    private void keepScreenOn(boolean on) {
        if (!keepDisplayOn || mActivity == null) {
            return;
        }
        if (on) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Sets light and speed from the audio around the playing position; false when nothing could
     * be read.
     */
    private boolean measure() {
        if (visualizer != null) {
            try {
                byte[] wave = new byte[visualizer.getCaptureSize()];
                if (visualizer.getWaveForm(wave) != Visualizer.SUCCESS) {
                    return false;
                }
                // 8-bit unsigned samples centred on 128
                int[] samples = new int[wave.length];
                for (int i = 0; i < wave.length; i++) {
                    samples[i] = (wave[i] & 0xFF) - 128;
                }
                // getSamplingRate returns milliHertz, so dividing by 1000 gives Hz, e.g. 44100000
                // becomes 44100.
                setLevels(samples, visualizer.getSamplingRate() / 1000);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * light: RMS loudness of 8-bit samples against full scale (128); speed: zero crossings per
     * second, 4000/s = 100.
     */
    private void setLevels(int[] samples, int sampleRate) {
        int count = samples.length;
        if (count == 0 || sampleRate <= 0) {
            light = 0;
            speed = 0;
            return;
        }
        double sum = 0;
        int crossings = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
            // Each sign change is a crossing; zero counts as positive.
            if (i > 0 && (samples[i - 1] < 0) != (samples[i] < 0)) {
                crossings++;
            }
        }
        // Example: every sample ±64 gives rms 0.5 and light 100; every sample ±32 gives rms 0.25
        // and light 50.
        double rms = Math.sqrt(sum / count) / 128;
        // RMS of a full-scale sine is about 0.7; scale so loud music reaches 100
        light = (int) Math.min(100, Math.round(rms * 200));
        // Example: 93 crossings in 1024 samples at 44100 Hz is 93*44100/1024 = 4005 per second,
        // and /40 gives 100. The long cast keeps the product from overflowing.
        speed = (int) Math.min(100, (long) crossings * sampleRate / count / 40);
    }
}

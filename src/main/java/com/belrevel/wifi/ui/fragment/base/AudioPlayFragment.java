package com.belrevel.wifi.ui.fragment.base;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.io.RandomAccessFile;

/**
 * Player twin of AudioRecorderFragment: plays filePath with MediaPlayer and, while playing, turns
 * what is heard into light (loudness) and speed (zero crossings per second), both 0..100, then
 * calls onAudioChunkPulled(). WAV files are measured from their 16-bit PCM samples around the
 * playing position; other files through a Visualizer on the player's audio session.
 */
public abstract class AudioPlayFragment extends CommonFragment implements MediaPlayer.OnCompletionListener {

    private static final int PULL_INTERVAL_MS = 200;

    protected MediaPlayer player;
    protected String filePath;
    protected boolean autoStart;
    protected boolean keepDisplayOn;
    protected int light;
    protected int speed;

    private Visualizer visualizer;
    // PCM layout of filePath when it is a 16-bit WAV file (wavDataSize 0 otherwise)
    private long wavDataOffset, wavDataSize;
    private int wavChannels, wavSampleRate;

    private final Handler pullHandler = new Handler(Looper.getMainLooper());
    private final Runnable pullTask = new Runnable() {
        @Override
        public void run() {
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
        readWavHeader();
        if (wavDataSize == 0) {
            try {
                visualizer = new Visualizer(player.getAudioSessionId());
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
                visualizer.setEnabled(true);
            } catch (Throwable e) {
                visualizer = null;
            }
        }
        return true;
    }

    private void resumePlayer() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        keepScreenOn(true);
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
     * Finds the "fmt " and "data" chunks of a RIFF/WAVE file holding 16-bit PCM.
     */
    private void readWavHeader() {
        wavDataSize = 0;
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(filePath, "r");
            byte[] head = new byte[12];
            f.readFully(head);
            if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
                return;
            }
            int bits = 0;
            byte[] chunk = new byte[8];
            while (f.getFilePointer() + 8 <= f.length()) {
                f.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = le32(chunk, 4) & 0xFFFFFFFFL;
                long next = f.getFilePointer() + size + (size & 1);
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[16];
                    f.readFully(fmt);
                    wavChannels = Math.max(1, (fmt[2] & 0xFF) | (fmt[3] & 0xFF) << 8);
                    wavSampleRate = le32(fmt, 4);
                    bits = (fmt[14] & 0xFF) | (fmt[15] & 0xFF) << 8;
                } else if ("data".equals(id)) {
                    if (bits == 16 && wavSampleRate > 0) {
                        wavDataOffset = f.getFilePointer();
                        wavDataSize = Math.min(size, f.length() - wavDataOffset);
                    }
                    return;
                }
                f.seek(next);
            }
        } catch (Exception e) {
            wavDataSize = 0;
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static int le32(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }

    /**
     * Sets light and speed from the audio around the playing position; false when nothing could
     * be read.
     */
    private boolean measure() {
        if (wavDataSize > 0) {
            int frameBytes = 2 * wavChannels;
            int frames = wavSampleRate * PULL_INTERVAL_MS / 1000;
            long first = (long) player.getCurrentPosition() * wavSampleRate / 1000 - frames / 2;
            long start = Math.max(0, Math.min(first * frameBytes, wavDataSize - (long) frames * frameBytes));
            start -= start % frameBytes;
            byte[] buf = new byte[(int) Math.min((long) frames * frameBytes, wavDataSize)];
            RandomAccessFile f = null;
            try {
                f = new RandomAccessFile(filePath, "r");
                f.seek(wavDataOffset + start);
                f.readFully(buf);
            } catch (Exception e) {
                return false;
            } finally {
                if (f != null) {
                    try {
                        f.close();
                    } catch (Exception e) {
                    }
                }
            }
            // first channel of each frame, little-endian signed 16 bit
            int n = buf.length / frameBytes;
            int[] samples = new int[n];
            for (int i = 0; i < n; i++) {
                samples[i] = (short) ((buf[i * frameBytes] & 0xFF) | buf[i * frameBytes + 1] << 8);
            }
            setLevels(samples, n, 32768, wavSampleRate);
            return true;
        }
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
                setLevels(samples, wave.length, 128, visualizer.getSamplingRate() / 1000);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * light: RMS loudness against full scale; speed: zero crossings per second, 4000/s = 100.
     */
    private void setLevels(int[] samples, int count, int fullScale, int sampleRate) {
        if (count == 0 || sampleRate <= 0) {
            light = 0;
            speed = 0;
            return;
        }
        double sum = 0;
        int crossings = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) samples[i] * samples[i];
            if (i > 0 && (samples[i - 1] < 0) != (samples[i] < 0)) {
                crossings++;
            }
        }
        double rms = Math.sqrt(sum / count) / fullScale;
        // RMS of a full-scale sine is about 0.7; scale so loud music reaches 100
        light = (int) Math.min(100, Math.round(rms * 200));
        speed = (int) Math.min(100, (long) crossings * sampleRate / count / 40);
    }
}

// Replacement of AndroidAudioRecorder 0.3 (cafe.adriel.androidaudiorecorder), written from the app's calls.
package cafe.adriel.androidaudiorecorder;

import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

public final class Util {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Util() {
    }

    /** Runs the task on the main thread after millis. */
    public static void wait(int millis, Runnable task) {
        HANDLER.postDelayed(task, millis);
    }

    /** The recorder source for these settings, 16-bit PCM. */
    public static omrecorder.AudioSource getMic(AudioSource source, AudioChannel channel, AudioSampleRate sampleRate) {
        return new omrecorder.AudioSource(source.getSource(), channel.getChannel(), sampleRate.getSampleRate());
    }
}

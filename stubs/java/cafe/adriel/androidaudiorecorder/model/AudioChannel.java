// Replacement of AndroidAudioRecorder 0.3 (cafe.adriel.androidaudiorecorder), written from the app's calls.
package cafe.adriel.androidaudiorecorder.model;

import android.media.AudioFormat;

public enum AudioChannel {
    STEREO(AudioFormat.CHANNEL_IN_STEREO),
    MONO(AudioFormat.CHANNEL_IN_MONO);

    private final int channel;

    AudioChannel(int channel) {
        this.channel = channel;
    }

    /** The AudioFormat.CHANNEL_IN_* value. */
    public int getChannel() {
        return channel;
    }
}

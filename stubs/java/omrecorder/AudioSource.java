// Replacement of om-recorder (omrecorder), written from the app's calls.
package omrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

/** Settings of an AudioRecord (16-bit PCM) and the means to open one. */
public class AudioSource {

    private final int source;
    private final int channelConfig;
    private final int sampleRate;

    /**
     * @param source        a MediaRecorder.AudioSource value
     * @param channelConfig AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO
     * @param sampleRate    in Hz
     */
    public AudioSource(int source, int channelConfig, int sampleRate) {
        this.source = source;
        this.channelConfig = channelConfig;
        this.sampleRate = sampleRate;
    }

    int channels() {
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    int sampleRate() {
        return sampleRate;
    }

    int bufferSize() {
        int size = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // About 50 ms of audio when the device does not say.
        return size > 0 ? size : sampleRate * channels() * 2 / 20;
    }

    AudioRecord open() {
        return new AudioRecord(source, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize());
    }
}

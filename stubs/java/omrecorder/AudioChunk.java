// Replacement of om-recorder (omrecorder), written from the app's calls.
package omrecorder;

/** One read of 16-bit little-endian PCM samples. */
public class AudioChunk {

    private final byte[] data;
    private final int length;

    AudioChunk(byte[] data, int length) {
        this.data = data;
        this.length = length;
    }

    /** The largest sample magnitude in the chunk, 0..32768. */
    public double maxAmplitude() {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            max = Math.max(max, Math.abs(sample));
        }
        return max;
    }
}

// Replacement of om-recorder (omrecorder), written from the app's calls.
package omrecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/** Pulls audio from a source into an output, chunk by chunk. */
public interface PullTransport {

    AudioSource source();

    /** Reads until stop() is called, on the calling thread. */
    void pull(OutputStream out) throws IOException;

    void stop();

    interface OnAudioChunkPulledListener {
        /** Called on the main thread for each chunk read. */
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {

        private final AudioSource source;
        private final OnAudioChunkPulledListener listener;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile boolean pulling;

        public Default(AudioSource source, OnAudioChunkPulledListener listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public AudioSource source() {
            return source;
        }

        @Override
        public void pull(OutputStream out) throws IOException {
            pulling = true;
            AudioRecord record = source.open();
            try {
                record.startRecording();
                byte[] buffer = new byte[source.bufferSize()];
                long byteRate = source.sampleRate() * source.channels() * 2L;
                long start = System.nanoTime();
                long total = 0;
                while (pulling) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        Log.w("omrecorder", "AudioRecord.read failed: " + read);
                        break;
                    }
                    if (read == 0) {
                        sleep(10);
                        continue;
                    }
                    out.write(buffer, 0, read);
                    if (listener != null) {
                        byte[] copy = new byte[read];
                        System.arraycopy(buffer, 0, copy, 0, read);
                        final AudioChunk chunk = new AudioChunk(copy, read);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAudioChunkPulled(chunk);
                            }
                        });
                    }
                    // Never ahead of real time, in case the AudioRecord answers at once.
                    total += read;
                    sleep(total * 1000 / byteRate - (System.nanoTime() - start) / 1000000);
                }
            } finally {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                record.release();
            }
        }

        private static void sleep(long millis) {
            if (millis <= 0) {
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void stop() {
            pulling = false;
        }
    }
}

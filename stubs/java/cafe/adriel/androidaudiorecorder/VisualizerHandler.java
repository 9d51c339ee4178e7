// Replacement of AndroidAudioRecorder 0.3 (cafe.adriel.androidaudiorecorder), written from the app's calls.
package cafe.adriel.androidaudiorecorder;

/** Keeps the latest audio level; the app shows no visualizer, so there is nothing to draw. */
public class VisualizerHandler {

    private float level;

    public void onDataReceived(Float value) {
        level = value == null ? 0f : value;
    }

    /** Back to silence. */
    public void stop() {
        level = 0f;
    }
}

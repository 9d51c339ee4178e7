// Replacement of om-recorder (omrecorder), written from the app's calls.
package omrecorder;

/** Records audio into a file. */
public interface Recorder {
    void startRecording();

    /** Closes the file; the recorder cannot be used afterwards. */
    void stopRecording();

    void pauseRecording();

    /** Continues after a pause, or starts if not started yet. */
    void resumeRecording();
}

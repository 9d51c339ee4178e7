package com.belrevel.wifi.ui.views.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image that keeps turning while resumed (the microphone page's wave while recording).
 */
public class CylinderImageView extends AppCompatImageView {
    /**
     * 2 degrees every 30 ms means a full turn takes 180 frames, about 5.4 s.
     */
    private static final int FRAME_MS = 30;
    private static final float DEGREES_PER_FRAME = 2f;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the angle in [0, 360).
            setRotation((getRotation() + DEGREES_PER_FRAME) % 360);
            postDelayed(this, FRAME_MS);
        }
    };

    public CylinderImageView(Context context) {
        super(context);
    }

    public CylinderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or continues from the current angle) the rotation.
     */
    public void resume() {
        // Guards against posting turn twice, which would double the speed.
        if (!running) {
            running = true;
            postDelayed(turn, FRAME_MS);
        }
    }

    /**
     * Stops the rotation where it is.
     */
    public void pause() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the reposting loop. After reattaching, resume must be called again.
        pause();
        super.onDetachedFromWindow();
    }
}

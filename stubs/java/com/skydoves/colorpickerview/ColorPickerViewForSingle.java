// Replacement of the app's modified copy of ColorPickerView (com.skydoves.colorpickerview), written from the app's calls.
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

/**
 * Picker for a single-colour light: one warm colour whose brightness falls clockwise from the top
 * (full at 12 o'clock, dim just before it), matching how the app turns the touch angle into a
 * brightness.
 */
public class ColorPickerViewForSingle extends ColorPickerView {

    private static final float HUE = 38f;
    private static final float SATURATION = 0.7f;
    private static final float MIN_VALUE = 0.1f;

    public ColorPickerViewForSingle(Context context) {
        super(context);
    }

    public ColorPickerViewForSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerViewForSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static int shade(float fraction) {
        float value = 1f - (1f - MIN_VALUE) * fraction;
        return Color.HSVToColor(new float[]{HUE, SATURATION, value});
    }

    @Override
    protected Shader createShader(float cx, float cy, float r) {
        SweepGradient sweep = new SweepGradient(cx, cy, shade(0f), shade(1f));
        // The sweep starts at 3 o'clock; turn it to start at 12.
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, cx, cy);
        sweep.setLocalMatrix(matrix);
        return sweep;
    }

    @Override
    protected int colorAt(float x, float y) {
        float dx = x - center_x;
        float up = center_y - y;
        if (Math.sqrt(dx * dx + up * up) > radius) {
            return 0;
        }
        // Clockwise from 12 o'clock, 0..360 (the centre counts as 0).
        double angle = (Math.toDegrees(Math.atan2(dx, up)) + 360) % 360;
        return shade((float) (angle / 360));
    }
}

// Replacement of the app's modified copy of ColorPickerView (com.skydoves.colorpickerview), written from the app's calls.
package com.skydoves.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: hue by the angle around the centre, saturation by the distance from it (white in
 * the middle, full colour at the rim). The wheel is drawn with gradients and each touched colour is
 * computed from the same formula.
 */
public class ColorPickerView extends View {

    public int center_x;
    public int center_y;
    protected float radius;

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectorX;
    private float selectorY;
    private ColorListener listener;
    private boolean initReported;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectorPaint.setStyle(Paint.Style.STROKE);
    }

    public void setColorListener(ColorListener colorListener) {
        listener = colorListener;
        reportInit();
    }

    /** Moves the selector back to the centre. */
    public void selectCenter() {
        selectorX = center_x;
        selectorY = center_y;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = w - left - getPaddingRight();
        int height = h - top - getPaddingBottom();
        center_x = left + width / 2;
        center_y = top + height / 2;
        radius = Math.max(Math.min(width, height) / 2f, 1f);
        wheelPaint.setShader(createShader(center_x, center_y, radius));
        selectCenter();
        reportInit();
    }

    private void reportInit() {
        if (listener != null && !initReported && getWidth() > 0) {
            initReported = true;
            listener.onColorInit(center_x, center_y, colorAt(center_x, center_y));
        }
    }

    /** Paint of the wheel: a hue sweep with white fading out from the centre on top. */
    protected Shader createShader(float cx, float cy, float r) {
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1f, 1f});
        }
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader white = new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        return new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER);
    }

    /** Colour drawn at (x, y), or 0 outside the wheel. */
    protected int colorAt(float x, float y) {
        float dx = x - center_x;
        float dy = y - center_y;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance > radius) {
            return 0;
        }
        // Clockwise on screen from 3 o'clock, as the sweep gradient runs.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        return Color.HSVToColor(new float[]{hue, (float) (distance / radius), 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(center_x, center_y, radius, wheelPaint);
        float density = getResources().getDisplayMetrics().density;
        selectorPaint.setStrokeWidth(3 * density);
        selectorPaint.setColor(Color.WHITE);
        canvas.drawCircle(selectorX, selectorY, 9 * density, selectorPaint);
        selectorPaint.setStrokeWidth(density);
        selectorPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(selectorX, selectorY, 11 * density, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int color = colorAt(x, y);
        if (color != 0) {
            selectorX = x;
            selectorY = y;
            invalidate();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a surrounding pager or list from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    listener.onColorSelected(x, y, color);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onColorSelectedDone(x, y, color);
                }
                return true;
            default:
                return true;
        }
    }
}

package com.belrevel.wifi.ui.views.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrevel.wifi.entity.bean.ColorModeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of effect modes. The list is padded with `offset` empty (null) rows above and
 * below so that the first and last real items can reach the middle row. After a scroll the
 * wheel snaps to the nearest row; tapping a row selects it. Indexes given to the listener count
 * the padding rows.
 */
public class WheelView extends ScrollView {

    /**
     * A class, not an interface, so that overrides can call super.onSelected.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, ColorModeBean item) {
        }
    }

    /**
     * Polling period for detecting that a scroll or fling has ended.
     */
    private static final int CHECK_DELAY_MS = 50;

    private LinearLayout views;
    private List<ColorModeBean> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /** Index into the padded list. */
    private int selectedIndex = 1;
    private int lastScrollY;
    private boolean scrollPending;
    private OnWheelViewListener onWheelViewListener;

    /** Repeats until the scroll stops, then snaps to a row and selects it. */
    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Only padding rows exist, so there is nothing to snap to.
            if (items.size() <= offset * 2) {
                return;
            }
            // Still moving (fling), so check again until two reads 50 ms apart match.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, CHECK_DELAY_MS);
                return;
            }
            // Nearest row. For example, at density 3 a row is 120px; y = 250 gives round(2.08) =
            // 2, which is padded index 3 with offset 1.
            int index = Math.round((float) y / itemHeight) + offset;
            // Clamped to the real items, so a padding row is never chosen.
            index = Math.max(offset, Math.min(index, items.size() - offset - 1));
            smoothScrollTo(0, (index - offset) * itemHeight);
            // Here the listener is told only on a change, unlike in setSeletion.
            if (index != selectedIndex) {
                select(index);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        // 40dp per row, in pixels; every row height and scroll position uses it.
        itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics()));
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so all rows live in this LinearLayout.
        addView(views);
    }

    /**
     * Call this before setItems. The padding built there and the index maths elsewhere must use
     * the same offset.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Shows the given modes; the first real item becomes the selected one without telling the
     * listener.
     */
    public void setItems(List<ColorModeBean> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add(null);
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add(null);
        }
        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            views.addView(createRow(i));
        }
        selectedIndex = offset;
        refreshRows();
        // Scroll position 0 puts the first real item in the middle row.
        scrollTo(0, 0);
        // The height from onMeasure depends on offset.
        requestLayout();
    }

    /**
     * The padded list: `offset` nulls, the modes, `offset` nulls.
     */
    public List<ColorModeBean> getItems() {
        // Returns the field itself, not a copy.
        return items;
    }

    /**
     * Selects the mode at this index of the real (unpadded) list, scrolls to it and tells the
     * listener.
     */
    public void setSeletion(int position) {
        final int index = position + offset;
        // Accepts 0 to real count minus 1. With 3 modes and offset 1, index runs from 1 to 3.
        if (position < 0 || index >= items.size() - offset) {
            return;
        }
        // Tells the listener even when the index is unchanged.
        select(index);
        // Before the first layout the wheel cannot scroll yet; onLayout does it then.
        if (ViewCompat.isLaidOut(this)) {
            smoothScrollTo(0, position * itemHeight);
        } else {
            scrollPending = true;
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createRow(int index) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setSingleLine(true);
        ColorModeBean item = items.get(index);
        // Padding rows get no text and no click listener.
        if (item != null) {
            row.setText(item.getmName());
            // Captured when the row is created; setItems rebuilds all rows.
            final int position = index - offset;
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(position);
                }
            });
        }
        return row;
    }

    private void select(int index) {
        selectedIndex = index;
        refreshRows();
        if (onWheelViewListener != null) {
            // The index passed counts the padding rows.
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    /** The selected row is larger and darker than the others. */
    private void refreshRows() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView row = (TextView) views.getChildAt(i);
            boolean selected = i == selectedIndex;
            row.setTextColor(selected ? 0xFF333333 : 0xFFAAAAAA);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 18 : 15);
        }
    }

    /** The wheel is always exactly as tall as its visible rows (offset above and below). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, offset 1 gives 3 rows of 40dp, 120dp tall, whatever the parent asks.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            // Jumps without animation, because this is the first placement.
            scrollTo(0, (selectedIndex - offset) * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Starts from the current position, so a check that finds no movement snaps at once.
            lastScrollY = getScrollY();
            // Drops an earlier pending check so that only one polling loop runs.
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, CHECK_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }
}

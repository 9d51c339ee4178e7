/*
 * Paints each Integer colour of a list as an oval swatch and reports row taps and long presses to
 * two optional listeners as adapter positions. Each ColorHolder sets its listeners once when
 * created, while onBindViewHolder only repaints the swatch, so binding a row never replaces them.
 * Listeners receive only a position, which indexes the same list.
 */
package com.belrevel.wifi.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrevel.wifi.R;

import java.util.ArrayList;

/**
 * Round colour swatches: a tap picks a colour, a long press asks to delete it.
 */
public class ChooseCustomColorAdapter extends RecyclerView.Adapter<ChooseCustomColorAdapter.ColorHolder> {
    /**
     * Held by reference; callers change the list and then notify this adapter.
     */
    private ArrayList<Integer> colors;
    private LayoutInflater inflater;
    private OnClickChooseCustomColorListener onClickListener;
    private OnDeleteChooseCustomColorListener onDeleteListener;

    public ChooseCustomColorAdapter(ArrayList<Integer> colors, Context context) {
        this.colors = colors;
        inflater = LayoutInflater.from(context);
    }

    public void SetOnClickChooseCustomColorListener(OnClickChooseCustomColorListener listener) {
        this.onClickListener = listener;
    }

    public void setOnDeleteChooseCustomColorListener(OnDeleteChooseCustomColorListener listener) {
        this.onDeleteListener = listener;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(inflater.inflate(R.layout.item_choose_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        // A new drawable per bind keeps rows from sharing one drawable's colour.
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        // The Integer is unboxed here, so a null entry throws NullPointerException.
        swatch.setColor(colors.get(position));
        // The stroke width 1 is in pixels, drawn in light grey around the swatch.
        swatch.setStroke(1, 0xFFDDDDDD);
        holder.colorView.setBackground(swatch);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for one.
        return colors != null ? colors.size() : 0;
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        private View colorView;

        public ColorHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_item);
            // The position is read at event time so that rows shifted by a delete stay correct.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is not bound to a current item, for example while
                    // it is being removed.
                    if (onClickListener != null && position != RecyclerView.NO_POSITION) {
                        onClickListener.onClickCustomColor(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (onDeleteListener == null || position == RecyclerView.NO_POSITION) {
                        // Returning false leaves the long press unconsumed, so on release the
                        // row's tap listener fires instead.
                        return false;
                    }
                    onDeleteListener.onDeleteCustomColor(position);
                    // Consuming it stops the tap listener from also firing on release.
                    return true;
                }
            });
        }
    }

    public interface OnClickChooseCustomColorListener {
        void onClickCustomColor(int position);
    }

    public interface OnDeleteChooseCustomColorListener {
        void onDeleteCustomColor(int position);
    }
}

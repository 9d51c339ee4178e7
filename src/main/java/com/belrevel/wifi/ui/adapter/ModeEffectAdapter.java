/*
 * Shows one TextView per ModeEffectbean, using the bean's name as text and its choose flag as the
 * view's selected state, and passes taps on to one optional listener as adapter positions. Binding
 * only reads the beans; a tap by itself changes nothing on screen until the flags in the shared
 * list change and the adapter is notified.
 */
package com.belrevel.wifi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.bean.ModeEffectbean;

import java.util.ArrayList;

/**
 * Grid of effect buttons; the chosen one is shown selected from its bean's flag.
 */
public class ModeEffectAdapter extends RecyclerView.Adapter<ModeEffectAdapter.ModeEffectHolder> {
    /**
     * Held by reference; the listener updates the beans and then notifies this adapter.
     */
    private ArrayList<ModeEffectbean> modeEffect;
    private LayoutInflater inflater;
    /**
     * Null until set; taps are dropped while it is null.
     */
    private OnModeEffectChooseListener onModeEffectChooseListener;

    public ModeEffectAdapter(ArrayList<ModeEffectbean> modeEffect, Context context) {
        this.modeEffect = modeEffect;
        inflater = LayoutInflater.from(context);
    }

    public void setOnModeEffectChooseListener(OnModeEffectChooseListener onModeEffectChooseListener) {
        this.onModeEffectChooseListener = onModeEffectChooseListener;
    }

    @Override
    public ModeEffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModeEffectHolder(inflater.inflate(R.layout.mode_effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ModeEffectHolder holder, int position) {
        ModeEffectbean bean = modeEffect.get(position);
        holder.modeEffectText.setText(bean.getModeEffectName());
        // Set true or false on every bind because rows are recycled and would otherwise keep the
        // selection of an earlier item.
        holder.modeEffectText.setSelected(bean.isModeEffectIsChoose());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return modeEffect != null ? modeEffect.size() : 0;
    }

    public class ModeEffectHolder extends RecyclerView.ViewHolder {
        private TextView modeEffectText;

        public ModeEffectHolder(View itemView) {
            super(itemView);
            modeEffectText = (TextView) itemView.findViewById(R.id.mode_effect_text);
            // The listener sits on the text view, not the row, so only taps on the text are
            // reported.
            modeEffectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION covers a row no longer tied to a current item.
                    if (onModeEffectChooseListener != null && position != RecyclerView.NO_POSITION) {
                        onModeEffectChooseListener.doShowChooseModeEffect(position);
                    }
                }
            });
        }
    }

    public interface OnModeEffectChooseListener {
        void doShowChooseModeEffect(int position);
    }
}

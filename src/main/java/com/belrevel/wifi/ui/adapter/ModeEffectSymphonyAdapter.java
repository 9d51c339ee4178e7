/*
 * Shows a row of mode-effect labels built from a shared list of ModeEffectbean objects. Each
 * label's selected state comes from its bean's choose flag, and a tap is passed on to the
 * registered listener as a list position. The adapter keeps the caller's list and never writes the
 * flags itself. The caller must update the flags and refresh the adapter before the selection
 * redraws across rows. A tap only marks the tapped label at once.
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
 * 七彩渐变的效果
 */

public class ModeEffectSymphonyAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list instance, so any changes the caller makes show up on the next
     * bind. A null list gives zero rows.
     */
    private ArrayList<ModeEffectbean> modeEffect;
    /**
     * This listener is optional. When it is unset, a tap only changes the tapped label's selected
     * state.
     */
    private OnModeEffectChooseListener onModeEffectChooseListener;
    private LayoutInflater inflater;
    public void setOnModeEffectChooseListener(OnModeEffectChooseListener onModeEffectChooseListener) {
        this.onModeEffectChooseListener = onModeEffectChooseListener;
    }

    public ModeEffectSymphonyAdapter(ArrayList<ModeEffectbean> modeEffect, Context context) {
        inflater = LayoutInflater.from(context);
        this.modeEffect = modeEffect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row. The parent
        // is still passed so the row gets its layout params.
        View view = inflater.inflate(R.layout.mode_effect_item_symphony, parent, false);
        return new ModeEffectHoler(view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ModeEffectHoler) holder).bindView(position);
    }

    @Override
    public int getItemCount() {
        return modeEffect != null ? modeEffect.size() : 0;
    }




    public class ModeEffectHoler extends RecyclerView.ViewHolder {

        private TextView modeEffectText;

        public ModeEffectHoler(View itemView) {
            super(itemView);
            modeEffectText=(TextView) itemView.findViewById(R.id.mode_effect_text);
        }

        /**
         * The position is captured as final by the click listener. A tap therefore reports the
         * index from the last bind of this holder.
         */
        private void bindView(final int position){
            ModeEffectbean modeEffectbean = modeEffect.get(position);
            // Both branches are needed because holders are recycled. Without the else branch, a
            // selected state left over from another row would carry over to this one.
            if(modeEffectbean.isModeEffectIsChoose()){
                modeEffectText.setSelected(true);
            }else {
                modeEffectText.setSelected(false);
            }
            // First and last items get edge backgrounds, the rest the middle one; with a single
            // item the right one is applied last and wins.
            modeEffectText.setBackgroundResource(R.drawable.mode_item_selector_middle);
            // For example, with three items, positions 0, 1 and 2 end with the left, middle and
            // right backgrounds.
            if(position ==0){
                modeEffectText.setBackground(null);
                modeEffectText.setBackgroundResource(R.drawable.mode_item_selector_left);
            }
            if(position ==getItemCount()-1){
                modeEffectText.setBackground(null);
                modeEffectText.setBackgroundResource(R.drawable.mode_item_selector_right);
            }
            modeEffectText.setText(modeEffectbean.getModeEffectName());
            modeEffectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this label is marked here. The listener is responsible for updating the
                    // beans so that other rows clear on refresh.
                    modeEffectText.setSelected(true);
                    if(onModeEffectChooseListener != null){
                        onModeEffectChooseListener.doShowChooseModeEffect(position);
                    }
                }
            });
        }
    }




    /**
     * Receives the tapped row's index into the shared list.
     */
    public interface OnModeEffectChooseListener{
        public void doShowChooseModeEffect(int index);
    }



}

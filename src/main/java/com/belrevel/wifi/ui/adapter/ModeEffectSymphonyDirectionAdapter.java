/*
 * Shows the four direction choices for the colour-gradient effect as images. It follows the same
 * pattern as the effect label adapter: the selected state comes from each bean's choose flag, and
 * a tap reports the row position to an optional listener. The image is picked by position rather
 * than by bean content, so the list order decides which direction each row shows. The caller
 * updates the flags and refreshes the adapter so that the selection redraws.
 */
package com.belrevel.wifi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.bean.ModeEffectbean;

import java.util.ArrayList;

/**
 * 七彩渐变的方向
 */

public class ModeEffectSymphonyDirectionAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list, held by reference. A null list gives zero rows.
     */
    private ArrayList<ModeEffectbean> modeEffect;
    private OnModeEffectChooseListener onModeEffectChooseListener;
    private LayoutInflater inflater;
    public void setOnModeEffectChooseListener(OnModeEffectChooseListener onModeEffectChooseListener) {
        this.onModeEffectChooseListener = onModeEffectChooseListener;
    }

    public ModeEffectSymphonyDirectionAdapter(ArrayList<ModeEffectbean> modeEffect,Context context) {
        inflater = LayoutInflater.from(context);
        this.modeEffect = modeEffect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, and the RecyclerView attaches the view.
        View view = inflater.inflate(R.layout.mode_effect_item_symphony_direction, parent, false);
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

        private ImageView modeEffectImage;

        public ModeEffectHoler(View itemView) {
            super(itemView);
            modeEffectImage=(ImageView) itemView.findViewById(R.id.mode_effect_image);
        }

        /**
         * The position is captured as final so the click listener reports the index from this
         * bind.
         */
        private void bindView(final int position){
            ModeEffectbean modeEffectbean = modeEffect.get(position);
            // Both states are set explicitly so that a recycled holder drops the selection of its
            // previous row.
            if(modeEffectbean.isModeEffectIsChoose()){
                modeEffectImage.setSelected(true);
            }else {
                modeEffectImage.setSelected(false);
            }
            // Position 0 shows the to-right image, 1 to-left, 2 to-middle and 3 to-both-sides.
            // Other positions set no image, so they keep whatever the view already holds.
            switch (position){
                case 0:modeEffectImage.setImageResource(R.drawable.to_right_selector);break;
                case 1:modeEffectImage.setImageResource(R.drawable.to_left_selector);break;
                case 2:modeEffectImage.setImageResource(R.drawable.to_middle_selector);break;
                case 3:modeEffectImage.setImageResource(R.drawable.to_two_side_selector);break;
            }

            modeEffectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped image is marked at once. Other rows change once the
                    // listener's owner updates the beans and refreshes.
                    modeEffectImage.setSelected(true);
                    if(onModeEffectChooseListener != null){
                        onModeEffectChooseListener.doShowChooseModeEffect(position);
                    }
                }
            });
        }
    }




    /**
     * Receives the tapped row's position, which matches the direction order used in bindView.
     */
    public interface OnModeEffectChooseListener{
        public void doShowChooseModeEffect(int index);
    }



}

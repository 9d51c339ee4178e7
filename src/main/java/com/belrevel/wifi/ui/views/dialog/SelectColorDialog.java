/*
 * Dialog wrapping a ColorPickerView whose callbacks keep three colour fields current and paint the
 * swatch button's background. A colour of 0 counts as no pick and falls back to the last non-zero
 * colour, leaving the swatch unchanged. The swatch and action texts are public so callers can add
 * click handlers and read the chosen colour. The background action is hidden unless the stored
 * device type matches.
 */
package com.belrevel.wifi.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorListener;
import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;
import com.belrevel.wifi.util.SPUtils;

public class SelectColorDialog extends Dialog {

    public ColorPickerView chooseColorfulCircle;
    public Button showHaveChooseColor;
    public TextView saveAsFavTextView;
    public TextView saveAsBgTextView;
    public TextView btnCancel;

    /**
     * 0 means nothing chosen yet; onColorInit then sets it to white.
     */
    public int currentColor = 0;
    /**
     * Last non-zero colour, restored when the picker reports 0.
     */
    public int lastColor = 0;
    /**
     * Colour the swatch shows; it only changes with a non-zero colour or the initial white.
     */
    public int currentChooseColor = 0;

    public SelectColorDialog(Context context) {
        super(context);
        setDialog();
    }

    public void setDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_color_select, null);
        chooseColorfulCircle = view.findViewById(R.id.choose_colorful_circle);
        showHaveChooseColor = view.findViewById(R.id.show_have_choose_color);
        saveAsFavTextView = view.findViewById(R.id.save_as_fav_textView);
        saveAsBgTextView = view.findViewById(R.id.save_as_bg_textView);
        btnCancel = view.findViewById(R.id.btn_cancel_textView);

        // 只有设备类型为4时才显示保存为背景
        if (SPUtils.getInteger("sp_devicetype", 0) != 4) {
            saveAsBgTextView.setVisibility(View.GONE);
        }
        chooseColorfulCircle.setColorListener(
                new ColorListener() {
                    private long lastClickTime = 0;
                    @Override
                    public void onColorSelected(int x, int y, int color) {
                        currentColor = color;
                        if (currentColor == 0) {
                            currentColor = lastColor;
                        } else {
                            lastColor = currentColor;
                            // The cast needs the swatch background to be a GradientDrawable; any
                            // other drawable throws ClassCastException.
                            GradientDrawable myGrad = (GradientDrawable) showHaveChooseColor.getBackground();
                            myGrad.setColor(currentColor);
                            currentChooseColor = currentColor;
                        }
                    }

                    @Override
                    public void onColorInit(int x, int y, int c) {
                        //判断如果此时的当前颜色为0（初始态）
                        //则直接将当前颜色设置为白色并且将此时的值赋予所保存的颜色大小里
                        if (currentColor == 0) {
                            currentColor = Color.WHITE;
                            //同时设置已选模块的背景颜色
                            GradientDrawable myGrad = (GradientDrawable) showHaveChooseColor.getBackground();
                            myGrad.setColor(currentColor);
                            currentChooseColor = currentColor;
                        }
                    }

                    @Override
                    public void onColorSelectedDone(int x, int y, int color) {
                        // Same rule as onColorSelected for the final pick: with red chosen, a
                        // result of 0 restores red and leaves the swatch red.
                        currentColor = color;
                        if (currentColor == 0) {
                            currentColor = lastColor;
                        } else {
                            lastColor = currentColor;
                            GradientDrawable myGrad = (GradientDrawable) showHaveChooseColor.getBackground();
                            myGrad.setColor(currentColor);
                            currentChooseColor = currentColor;
                        }

                    }
                }
        );

        super.setContentView(view);
        // The window is centred on screen, like ListSelectorDialog.
        Window dialogWindow = getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
    }

}

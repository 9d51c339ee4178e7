/*
 * Connects the fields of ControlSingleActivity to views in its layout and later releases them. A
 * constructor looks up each view by id under a root view and stores it in the activity field of
 * the matching type. It fails at once if a view is missing or has another type. unbind then drops
 * the activity reference and clears the same fields, so it belongs after binding and may run only
 * once.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;

public class ControlSingleActivity_ViewBinding implements Unbinder {
  private ControlSingleActivity target;

  /**
   * Uses the activity window's decor view as the root, so the content view must already be set
   * when this runs.
   */
  @UiThread
  public ControlSingleActivity_ViewBinding(ControlSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlSingleActivity_ViewBinding(ControlSingleActivity target, View source) {
    this.target = target;

    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekBar, "field 'speedSeekBar'", SeekBar.class);
    target.modeEffectRecycler = Utils.findRequiredViewAsType(source, R.id.mode_effect_recycler, "field 'modeEffectRecycler'", RecyclerView.class);
    target.colorChooseLayout = Utils.findRequiredViewAsType(source, R.id.color_choose_layout, "field 'colorChooseLayout'", LinearLayout.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared before the fields, so a second unbind finds target null and throws
    // instead of clearing twice.
    ControlSingleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseColorfulCircle = null;
    target.colorfulFrame = null;
    target.speedSeekBar = null;
    target.modeEffectRecycler = null;
    target.colorChooseLayout = null;
    target.showHaveChooseColor = null;
  }
}

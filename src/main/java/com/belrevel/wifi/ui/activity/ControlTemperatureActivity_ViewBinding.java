/*
 * Connects the fields of ControlTemperatureActivity to views in its layout, including the
 * brightness row and slider that screen needs, and later releases them. A constructor finds each
 * view by id under a root view and assigns it to the field of the matching type. It fails at once
 * if any view is missing or has another type. unbind drops the activity reference and clears the
 * same fields, so it must follow binding and can succeed only once.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;

public class ControlTemperatureActivity_ViewBinding implements Unbinder {
  private ControlTemperatureActivity target;

  @UiThread
  public ControlTemperatureActivity_ViewBinding(ControlTemperatureActivity target) {
    // Uses the window's decor view as the root, which needs the content view set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlTemperatureActivity_ViewBinding(ControlTemperatureActivity target, View source) {
    this.target = target;

    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    // lightLineView must be bound, because the activity's mode handler changes its visibility
    // whenever a mode is tapped.
    target.lightLineView = Utils.findRequiredViewAsType(source, R.id.light_line, "field 'lightLineView'", RelativeLayout.class);
    target.lightSeekBar = Utils.findRequiredViewAsType(source, R.id.light_seekBar, "field 'lightSeekBar'", SeekBar.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekBar, "field 'speedSeekBar'", SeekBar.class);
    target.modeEffectRecycler = Utils.findRequiredViewAsType(source, R.id.mode_effect_recycler, "field 'modeEffectRecycler'", RecyclerView.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlTemperatureActivity target = this.target;
    // The reference is cleared before the fields, so a repeated unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseColorfulCircle = null;
    target.colorfulFrame = null;
    target.lightLineView = null;
    target.lightSeekBar = null;
    target.speedSeekBar = null;
    target.modeEffectRecycler = null;
    target.showHaveChooseColor = null;
  }
}

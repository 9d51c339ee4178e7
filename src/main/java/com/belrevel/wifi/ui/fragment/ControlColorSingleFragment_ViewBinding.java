/*
 * Connects the single-colour control fragment to its inflated layout by finding each required view
 * by id and storing it in the fragment's fields, then clears those fields again on unbind. The
 * constructor must run after the layout exists, and unbind may be called only once per instance.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerViewForSingle;
import com.belrevel.wifi.R;

public class ControlColorSingleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. unbind sets this to null, which marks the binding as
   * released.
   */
  private ControlColorSingleFragment target;

  @UiThread
  public ControlColorSingleFragment_ViewBinding(ControlColorSingleFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has another type. A layout change that drops one of these ids therefore breaks
    // binding at once.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerViewForSingle.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekBar, "field 'speedSeekBar'", SeekBar.class);
    target.modeEffectRecycler = Utils.findRequiredViewAsType(source, R.id.mode_effect_recycler, "field 'modeEffectRecycler'", RecyclerView.class);
    target.colorChooseLayout = Utils.findRequiredViewAsType(source, R.id.color_choose_layout, "field 'colorChooseLayout'", LinearLayout.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlColorSingleFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding its views after they are released.
    target.btnSwitch = null;
    target.chooseColorfulCircle = null;
    target.colorfulFrame = null;
    target.speedSeekBar = null;
    target.modeEffectRecycler = null;
    target.colorChooseLayout = null;
    target.showHaveChooseColor = null;
  }
}

/*
 * Connects the twelve view fields of a ControlModeCustomFragment to views in its inflated layout,
 * then lets go of them again. The constructor looks up each id in the given source view and
 * assigns it, cast to the field's type. unbind then sets every one of those fields back to null.
 * The instance can be unbound only once, because the stored target is cleared as the first step of
 * unbind.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;

public class ControlModeCustomFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled in. It is null after unbind, and a null here is
   * what marks the binding as already released.
   */
  private ControlModeCustomFragment target;

  @UiThread
  public ControlModeCustomFragment_ViewBinding(ControlModeCustomFragment target, View source) {
    this.target = target;

    // Each lookup is "required", so a layout without one of these ids fails right here rather than
    // leaving a null field. The quoted string names the field in that failure message.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.chooseCustomColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_custom_color_recyclerView, "field 'chooseCustomColorRecyclerView'", RecyclerView.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    target.lightLineView = Utils.findRequiredViewAsType(source, R.id.light_line, "field 'lightLineView'", RelativeLayout.class);
    target.lightSeekBar = Utils.findRequiredViewAsType(source, R.id.light_seekBar, "field 'lightSeekBar'", SeekBar.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekBar, "field 'speedSeekBar'", SeekBar.class);
    target.longClickDeleteHint = Utils.findRequiredViewAsType(source, R.id.long_click_delete_hint, "field 'longClickDeleteHint'", TextView.class);
    target.modeEffectRecycler = Utils.findRequiredViewAsType(source, R.id.mode_effect_recycler, "field 'modeEffectRecycler'", RecyclerView.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
    target.myRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'myRefreshLayout'", SwipeRefreshLayout.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released, so a
    // second unbind call hits the exception instead of running again.
    ControlModeCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field means the fragment stops holding on to a view hierarchy it has
    // finished with. Every field set in the constructor has to be listed here too.
    target.btnSwitch = null;
    target.chooseColorfulCircle = null;
    target.chooseCustomColorRecyclerView = null;
    target.colorfulFrame = null;
    target.lightLineView = null;
    target.lightSeekBar = null;
    target.speedSeekBar = null;
    target.longClickDeleteHint = null;
    target.modeEffectRecycler = null;
    target.showHaveChooseColor = null;
    target.myRefreshLayout = null;
    target.myRecyclerView = null;
  }
}

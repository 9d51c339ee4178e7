/*
 * Connects each view field of ControlColorRGBWFragment to its view in the inflated layout and
 * later releases them. The constructor looks up every id under source, checks its type and stores
 * it on the fragment. findRequiredViewAsType throws when an id is absent or of the wrong type,
 * naming the field in the message. unbind may be called only once, after which all of the
 * fragment's view fields are null.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ControlColorRGBWFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as cleared.
   */
  private ControlColorRGBWFragment target;

  @UiThread
  public ControlColorRGBWFragment_ViewBinding(ControlColorRGBWFragment target, View source) {
    this.target = target;

    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.chooseCustomColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_custom_color_recyclerView, "field 'chooseCustomColorRecyclerView'", RecyclerView.class);
    target.chooseNormalColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_normal_color_recyclerView, "field 'chooseNormalColorRecyclerView'", RecyclerView.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    target.lightSeekBar = Utils.findRequiredViewAsType(source, R.id.light_seekBar, "field 'lightSeekBar'", SeekBar.class);
    target.warmSeekBar = Utils.findRequiredViewAsType(source, R.id.warm_seekBar, "field 'warmSeekBar'", SeekBar.class);
    target.warmLayout = Utils.findRequiredViewAsType(source, R.id.warm_layout, "field 'warmLayout'", RelativeLayout.class);
    target.longClickDeleteHint = Utils.findRequiredViewAsType(source, R.id.long_click_delete_hint, "field 'longClickDeleteHint'", TextView.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlColorRGBWFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail with the exception above instead of
    // nulling the fields again.
    this.target = null;

    target.btnSwitch = null;
    target.chooseColorfulCircle = null;
    target.chooseCustomColorRecyclerView = null;
    target.chooseNormalColorRecyclerView = null;
    target.colorfulFrame = null;
    target.lightSeekBar = null;
    target.warmSeekBar = null;
    target.warmLayout = null;
    target.longClickDeleteHint = null;
    target.showHaveChooseColor = null;
  }
}

/*
 * Connects ControlColorRGBFragment's view fields to its inflated layout. The constructor looks up
 * each view by id, casts it to the field's type and assigns it, and unbind later clears those
 * fields. Utils.findRequiredViewAsType throws when an id is missing or the view has another type,
 * and the quoted field name is used in that error. The fragment is held in target between the two
 * calls.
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

public class ControlColorRGBFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the binding as cleared.
   */
  private ControlColorRGBFragment target;

  @UiThread
  public ControlColorRGBFragment_ViewBinding(ControlColorRGBFragment target, View source) {
    this.target = target;

    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.chooseCustomColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_custom_color_recyclerView, "field 'chooseCustomColorRecyclerView'", RecyclerView.class);
    target.chooseNormalColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_normal_color_recyclerView, "field 'chooseNormalColorRecyclerView'", RecyclerView.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    target.lightSeekBar = Utils.findRequiredViewAsType(source, R.id.light_seekBar, "field 'lightSeekBar'", SeekBar.class);
    target.longClickDeleteHint = Utils.findRequiredViewAsType(source, R.id.long_click_delete_hint, "field 'longClickDeleteHint'", TextView.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlColorRGBFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so the check catches every
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here, so a field added to one list must
    // also be added to the other; after this, the fragment's view fields are null.
    target.btnSwitch = null;
    target.chooseColorfulCircle = null;
    target.chooseCustomColorRecyclerView = null;
    target.chooseNormalColorRecyclerView = null;
    target.colorfulFrame = null;
    target.lightSeekBar = null;
    target.longClickDeleteHint = null;
    target.showHaveChooseColor = null;
  }
}

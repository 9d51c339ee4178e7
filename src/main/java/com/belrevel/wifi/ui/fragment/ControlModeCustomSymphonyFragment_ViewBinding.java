/*
 * Connects the thirteen view fields of a ControlModeCustomSymphonyFragment to views in its layout,
 * then lets go of them again. It follows the same pattern as the custom-mode binding, but it has
 * no light seek bar or light line. In their place it adds a background-color list, a background
 * delete hint and an effect-direction list. The constructor fills each field from the source view
 * by id and type, and unbind clears them, again only once.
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

public class ControlModeCustomSymphonyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays non-null from construction until unbind, and null
   * afterwards means the binding is spent.
   */
  private ControlModeCustomSymphonyFragment target;

  @UiThread
  public ControlModeCustomSymphonyFragment_ViewBinding(ControlModeCustomSymphonyFragment target,
      View source) {
    this.target = target;

    // A missing id fails here because every lookup is required. This means a layout used with this
    // fragment must contain all thirteen ids, including the background and direction lists.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.chooseCustomColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_custom_color_recyclerView, "field 'chooseCustomColorRecyclerView'", RecyclerView.class);
    // This lookup and the bg delete hint and direction recycler below are the ids that exist only
    // in this symphony layout. A layout lacking them fails here.
    target.chooseCustomBgColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.choose_custom_bg_color_recyclerView, "field 'chooseCustomBgColorRecyclerView'", RecyclerView.class);
    target.colorfulFrame = Utils.findRequiredViewAsType(source, R.id.colorful_frame, "field 'colorfulFrame'", RelativeLayout.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekBar, "field 'speedSeekBar'", SeekBar.class);
    target.longClickDeleteHint = Utils.findRequiredViewAsType(source, R.id.long_click_delete_hint, "field 'longClickDeleteHint'", TextView.class);
    target.longClickBgDeleteHint = Utils.findRequiredViewAsType(source, R.id.long_click_bg_delete_hint, "field 'longClickBgDeleteHint'", TextView.class);
    target.modeEffectRecycler = Utils.findRequiredViewAsType(source, R.id.mode_effect_recycler, "field 'modeEffectRecycler'", RecyclerView.class);
    target.modeEffectDirectionRecycler = Utils.findRequiredViewAsType(source, R.id.mode_effect_direction_recycler, "field 'modeEffectDirectionRecycler'", RecyclerView.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
    target.myRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'myRefreshLayout'", SwipeRefreshLayout.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'myRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields means any repeated unbind throws "Bindings already
    // cleared." instead of running twice.
    ControlModeCustomSymphonyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's assignments one for one. A field left out here would
    // keep a reference to the old view after unbind.
    target.btnSwitch = null;
    target.chooseColorfulCircle = null;
    target.chooseCustomColorRecyclerView = null;
    target.chooseCustomBgColorRecyclerView = null;
    target.colorfulFrame = null;
    target.speedSeekBar = null;
    target.longClickDeleteHint = null;
    target.longClickBgDeleteHint = null;
    target.modeEffectRecycler = null;
    target.modeEffectDirectionRecycler = null;
    target.showHaveChooseColor = null;
    target.myRefreshLayout = null;
    target.myRecyclerView = null;
  }
}

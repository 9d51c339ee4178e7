/*
 * Binds the classic mode fragment's views by id into its fields and releases them on unbind.
 * Construction needs the inflated layout. unbind may run only once, after which the fragment's
 * view fields are null and must not be used.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.views.widget.WheelView;

public class ControlModeClassicFragment_ViewBinding implements Unbinder {
  private ControlModeClassicFragment target;

  @UiThread
  public ControlModeClassicFragment_ViewBinding(ControlModeClassicFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a wrong view type fails binding with an exception
    // naming the field.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.lightSeekBar = Utils.findRequiredViewAsType(source, R.id.light_seekBar, "field 'lightSeekBar'", SeekBar.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekBar, "field 'speedSeekBar'", SeekBar.class);
    target.modeEffectWheelView = Utils.findRequiredViewAsType(source, R.id.mode_effect_wheelView, "field 'modeEffectWheelView'", WheelView.class);
    target.lightLineView = Utils.findRequiredViewAsType(source, R.id.light_line, "field 'lightLineView'", RelativeLayout.class);
    target.speedLineView = Utils.findRequiredViewAsType(source, R.id.speed_line, "field 'speedLineView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlModeClassicFragment target = this.target;
    // Detaching target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bar, wheel and row fields are null, so listeners that read them
    // must not run afterwards.
    target.btnSwitch = null;
    target.lightSeekBar = null;
    target.speedSeekBar = null;
    target.modeEffectWheelView = null;
    target.lightLineView = null;
    target.speedLineView = null;
  }
}

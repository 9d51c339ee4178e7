/*
 * Binds a MusicFragment to its inflated layout as a ButterKnife Unbinder: the constructor finds
 * four views by id in the source view and stores them in the fragment's fields, and unbind nulls
 * those fields and the fragment reference. A second unbind throws.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.views.widget.WheelView;

public class MusicFragment_ViewBinding implements Unbinder {
  private MusicFragment target;

  @UiThread
  public MusicFragment_ViewBinding(MusicFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class, naming the quoted
    // field.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.diskImageView = Utils.findRequiredViewAsType(source, R.id.disk, "field 'diskImageView'", ImageView.class);
    target.playImageView = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playImageView'", ImageView.class);
    target.modeEffectWheelView = Utils.findRequiredViewAsType(source, R.id.mode_effect_wheelView, "field 'modeEffectWheelView'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call fails at the null check above.
    this.target = null;

    target.btnSwitch = null;
    target.diskImageView = null;
    target.playImageView = null;
    target.modeEffectWheelView = null;
  }
}

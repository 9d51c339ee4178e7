/*
 * Binds a MicrophoneFragment to its inflated layout as a ButterKnife Unbinder: the constructor
 * looks up four views by id in the source view and writes them into the fragment's fields, and
 * unbind clears the same fields and drops the fragment reference. Binding has to happen before the
 * fragment touches those fields.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.views.image.CylinderImageView;
import com.belrevel.wifi.ui.views.widget.WheelView;

public class MicrophoneFragment_ViewBinding implements Unbinder {
  private MicrophoneFragment target;

  @UiThread
  public MicrophoneFragment_ViewBinding(MicrophoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.playImageView = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'playImageView'", ImageView.class);
    target.waveImageView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'waveImageView'", CylinderImageView.class);
    target.modeEffectWheelView = Utils.findRequiredViewAsType(source, R.id.mode_effect_wheelView, "field 'modeEffectWheelView'", WheelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicrophoneFragment target = this.target;
    // unbind works once per binding; a second call finds target already null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSwitch = null;
    target.playImageView = null;
    target.waveImageView = null;
    target.modeEffectWheelView = null;
  }
}

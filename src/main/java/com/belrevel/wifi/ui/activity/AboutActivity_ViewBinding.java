/*
 * Sets AboutActivity's version TextView from its view tree when constructed and clears it on
 * unbind; the one-argument constructor searches the activity's whole window.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field when R.id.id_version is absent or not a TextView.
    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.id_version, "field 'mVersionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of passing without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionView = null;
  }
}

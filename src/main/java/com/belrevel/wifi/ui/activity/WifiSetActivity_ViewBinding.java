/*
 * Connects the seven @BindView fields of WifiSetActivity to their views by resource id and sets
 * them back to null on unbind. The one-argument constructor searches the activity's window decor
 * view. findRequiredViewAsType fails when a view is missing or has the wrong type, and the quoted
 * field name is used in that error. unbind may run only once per binding.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;

public class WifiSetActivity_ViewBinding implements Unbinder {
  private WifiSetActivity target;

  @UiThread
  public WifiSetActivity_ViewBinding(WifiSetActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiSetActivity_ViewBinding(WifiSetActivity target, View source) {
    this.target = target;

    // Each lookup needs the id to exist and the view to be castable to the declared class, so a
    // layout change to any of these seven ids breaks binding here.
    target.wifiNameEditText = Utils.findRequiredViewAsType(source, R.id.id_text_email, "field 'wifiNameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_text_password, "field 'passwordEditText'", EditText.class);
    target.netChangeButton = Utils.findRequiredViewAsType(source, R.id.change, "field 'netChangeButton'", TextView.class);
    target.eyeImageView = Utils.findRequiredViewAsType(source, R.id.id_icon_eye, "field 'eyeImageView'", ImageView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.id_button, "field 'submitButton'", TextView.class);
    target.rememberImageView = Utils.findRequiredViewAsType(source, R.id.image_remember, "field 'rememberImageView'", ImageView.class);
    target.rememberTextView = Utils.findRequiredViewAsType(source, R.id.text_remember, "field 'rememberTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSetActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so the activity must not touch them after unbind.
    target.wifiNameEditText = null;
    target.passwordEditText = null;
    target.netChangeButton = null;
    target.eyeImageView = null;
    target.submitButton = null;
    target.rememberImageView = null;
    target.rememberTextView = null;
  }
}

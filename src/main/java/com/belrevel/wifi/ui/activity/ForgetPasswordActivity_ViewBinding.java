/*
 * Looks up the five views ForgetPasswordActivity works with (email, password and code inputs,
 * submit and send buttons) and stores them in its fields, then clears those fields on unbind.
 * Binding must come after the activity's layout is set, and unbind may run only once.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.views.widget.ClearEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Starts the search at the window's decor view, so every view of the content layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field when the id is absent or the view is
    // not of the given class.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.id_text_email, "field 'emailEditText'", ClearEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_text_password, "field 'passwordEditText'", EditText.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.id_text_code, "field 'codeEditText'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.id_button, "field 'submitButton'", TextView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.id_send_code, "field 'sendButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.codeEditText = null;
    target.submitButton = null;
    target.sendButton = null;
  }
}

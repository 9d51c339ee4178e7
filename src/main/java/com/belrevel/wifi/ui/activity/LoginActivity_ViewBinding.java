/*
 * Fills LoginActivity's email and password inputs, submit button and its two text links from the
 * content layout, and empties the same five fields again on unbind. Construction and unbind belong
 * on the UI thread, and unbind may only be called once per binding.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as root, so setContentView must already have run or lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.id_text_email, "field 'emailEditText'", ClearEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_text_password, "field 'passwordEditText'", EditText.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.id_button, "field 'submitButton'", TextView.class);
    // The id_forgetpassword view must be a TextView; another type throws.
    target.mForgetPasswordTextView = Utils.findRequiredViewAsType(source, R.id.id_forgetpassword, "field 'mForgetPasswordTextView'", TextView.class);
    target.mNoLoginTextView = Utils.findRequiredViewAsType(source, R.id.id_nologin, "field 'mNoLoginTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing makes a repeat call fail at the check above.
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.submitButton = null;
    target.mForgetPasswordTextView = null;
    target.mNoLoginTextView = null;
  }
}

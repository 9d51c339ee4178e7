/*
 * Binds RegisterActivity's submit button and its email and password inputs from the content layout
 * and sets all three fields back to null on unbind. The email field receives a ClearEditText, the
 * password field a plain EditText; a view of any other class under those ids throws.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Passing the decor view means the whole window is searched, so call this after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.submitButton = Utils.findRequiredViewAsType(source, R.id.id_button, "field 'submitButton'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.id_text_email, "field 'emailEditText'", ClearEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.id_text_password, "field 'passwordEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitButton = null;
    target.emailEditText = null;
    target.passwordEditText = null;
  }
}

/*
 * Attaches ResetPasswordActivity's submit button and its new and repeated password inputs, found
 * by id in the content layout, and removes them on unbind. Each lookup is required, so the layout
 * must hold all three ids with the declared widget classes.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches the decor view, which holds the content only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    target.submitButton = Utils.findRequiredViewAsType(source, R.id.id_button, "field 'submitButton'", TextView.class);
    target.passwordEditTextNew = Utils.findRequiredViewAsType(source, R.id.id_text_password_new, "field 'passwordEditTextNew'", EditText.class);
    target.passwordEditTextRepeat = Utils.findRequiredViewAsType(source, R.id.id_text_password_repeat, "field 'passwordEditTextRepeat'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any later unbind into the exception above.
    this.target = null;

    target.submitButton = null;
    target.passwordEditTextNew = null;
    target.passwordEditTextRepeat = null;
  }
}

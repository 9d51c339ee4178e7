/*
 * Connects HighSettingActivity's layout views to its fields by id, and clears them again. The
 * one-argument constructor binds against the activity's decor view, and the two-argument form
 * searches any given root view. Each lookup goes through Utils.findRequiredViewAsType, which
 * requires a view with that id and type to exist. unbind nulls every bound field and may run only
 * once; a second call throws IllegalStateException.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;
import com.suke.widget.SwitchButton;

public class HighSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fields; it becomes null after unbinding, which is how a repeated
   * unbind is detected.
   */
  private HighSettingActivity target;

  @UiThread
  public HighSettingActivity_ViewBinding(HighSettingActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HighSettingActivity_ViewBinding(HighSettingActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the view is absent or has the wrong
    // type.
    target.switchButton1 = Utils.findRequiredViewAsType(source, R.id.switch_button1, "field 'switchButton1'", SwitchButton.class);
    target.switchButton2 = Utils.findRequiredViewAsType(source, R.id.switch_button2, "field 'switchButton2'", SwitchButton.class);
    target.switchButton3 = Utils.findRequiredViewAsType(source, R.id.switch_button3, "field 'switchButton3'", SwitchButton.class);
    target.switchButton4 = Utils.findRequiredViewAsType(source, R.id.switch_button4, "field 'switchButton4'", SwitchButton.class);
    target.switchButton5 = Utils.findRequiredViewAsType(source, R.id.switch_button5, "field 'switchButton5'", SwitchButton.class);
    target.switchButton6 = Utils.findRequiredViewAsType(source, R.id.switch_button6, "field 'switchButton6'", SwitchButton.class);
    target.symphonyLayout = Utils.findRequiredViewAsType(source, R.id.symphony_layout, "field 'symphonyLayout'", LinearLayout.class);
    target.switchButton201 = Utils.findRequiredViewAsType(source, R.id.switch_button201, "field 'switchButton201'", SwitchButton.class);
    target.switchButton202 = Utils.findRequiredViewAsType(source, R.id.switch_button202, "field 'switchButton202'", SwitchButton.class);
    target.switchButton203 = Utils.findRequiredViewAsType(source, R.id.switch_button203, "field 'switchButton203'", SwitchButton.class);
    target.editPixel = Utils.findRequiredViewAsType(source, R.id.edit_pixel, "field 'editPixel'", EditText.class);
    target.savePixel = Utils.findRequiredViewAsType(source, R.id.save_pixel, "field 'savePixel'", TextView.class);
    target.layoutLightNumber = Utils.findRequiredViewAsType(source, R.id.layout_light_number, "field 'layoutLightNumber'", LinearLayout.class);
    target.editLightNumber = Utils.findRequiredViewAsType(source, R.id.edit_light_number, "field 'editLightNumber'", EditText.class);
    target.saveLightNumber = Utils.findRequiredViewAsType(source, R.id.save_light_number, "field 'saveLightNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    // Removes the activity's references to every bound view; code that touches these fields after
    // unbinding will see null.
    target.switchButton1 = null;
    target.switchButton2 = null;
    target.switchButton3 = null;
    target.switchButton4 = null;
    target.switchButton5 = null;
    target.switchButton6 = null;
    target.symphonyLayout = null;
    target.switchButton201 = null;
    target.switchButton202 = null;
    target.switchButton203 = null;
    target.editPixel = null;
    target.savePixel = null;
    target.layoutLightNumber = null;
    target.editLightNumber = null;
    target.saveLightNumber = null;
  }
}

/*
 * ButterKnife binding for AddTimerActivity's timer screen, wiring twenty-four views by id. These
 * are a mode-effect wheel, current and set time labels, the repeat options (once, daily, weekly,
 * seven day views, workday and weekend), a switch row with its image, a seek bar, mode and colour
 * tabs, and a colour picker with a preview button. The constructor assigns each field, and unbind
 * sets the same fields back to null.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.views.widget.WheelView;

public class AddTimerActivity_ViewBinding implements Unbinder {
  private AddTimerActivity target;

  @UiThread
  public AddTimerActivity_ViewBinding(AddTimerActivity target) {
    // Uses the window's decor view as the search root, which requires the activity's content view
    // to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTimerActivity_ViewBinding(AddTimerActivity target, View source) {
    // Keeps the activity so that unbind can later clear the same instance's fields.
    this.target = target;

    // WheelView is the app's own widget class, and the type check uses that exact class.
    target.modeEffectWheelView = Utils.findRequiredViewAsType(source, R.id.mode_effect_wheelView, "field 'modeEffectWheelView'", WheelView.class);
    target.currentTimeView = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTimeView'", TextView.class);
    target.setTimeLayout = Utils.findRequiredViewAsType(source, R.id.layout_set_time, "field 'setTimeLayout'", RelativeLayout.class);
    target.setTimeView = Utils.findRequiredViewAsType(source, R.id.set_time, "field 'setTimeView'", TextView.class);
    // The three repeat choices and the seven day views below are separate TextViews, each found by
    // its own id; a missing id stops the whole binding.
    target.onceView = Utils.findRequiredViewAsType(source, R.id.repeat_once, "field 'onceView'", TextView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.repeat_day, "field 'dayView'", TextView.class);
    target.weekView = Utils.findRequiredViewAsType(source, R.id.repeat_week, "field 'weekView'", TextView.class);
    target.day1View = Utils.findRequiredViewAsType(source, R.id.day1, "field 'day1View'", TextView.class);
    target.day2View = Utils.findRequiredViewAsType(source, R.id.day2, "field 'day2View'", TextView.class);
    target.day3View = Utils.findRequiredViewAsType(source, R.id.day3, "field 'day3View'", TextView.class);
    target.day4View = Utils.findRequiredViewAsType(source, R.id.day4, "field 'day4View'", TextView.class);
    target.day5View = Utils.findRequiredViewAsType(source, R.id.day5, "field 'day5View'", TextView.class);
    target.day6View = Utils.findRequiredViewAsType(source, R.id.day6, "field 'day6View'", TextView.class);
    target.day7View = Utils.findRequiredViewAsType(source, R.id.day7, "field 'day7View'", TextView.class);
    target.workDay = Utils.findRequiredViewAsType(source, R.id.work_day, "field 'workDay'", TextView.class);
    target.weekend = Utils.findRequiredViewAsType(source, R.id.weekend_day, "field 'weekend'", TextView.class);
    target.switchLayout = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'switchLayout'", RelativeLayout.class);
    target.btnSwitch = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'btnSwitch'", ImageView.class);
    target.lightSeeBar = Utils.findRequiredViewAsType(source, R.id.light_seekBar, "field 'lightSeeBar'", SeekBar.class);
    target.tabMode = Utils.findRequiredViewAsType(source, R.id.tab_mode, "field 'tabMode'", TextView.class);
    target.tabColor = Utils.findRequiredViewAsType(source, R.id.tab_color, "field 'tabColor'", TextView.class);
    // The colour picker is bound with its library type ColorPickerView, so the layout element must
    // be of that class or the lookup fails.
    target.chooseColorfulCircle = Utils.findRequiredViewAsType(source, R.id.choose_colorful_circle, "field 'chooseColorfulCircle'", ColorPickerView.class);
    target.colorMain = Utils.findRequiredViewAsType(source, R.id.color_main, "field 'colorMain'", RelativeLayout.class);
    target.showHaveChooseColor = Utils.findRequiredViewAsType(source, R.id.show_have_choose_color, "field 'showHaveChooseColor'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTimerActivity target = this.target;
    // Guards against double unbinding: target is nulled right after this check, so a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added to one list must also
    // be added to the other.
    target.modeEffectWheelView = null;
    target.currentTimeView = null;
    target.setTimeLayout = null;
    target.setTimeView = null;
    target.onceView = null;
    target.dayView = null;
    target.weekView = null;
    target.day1View = null;
    target.day2View = null;
    target.day3View = null;
    target.day4View = null;
    target.day5View = null;
    target.day6View = null;
    target.day7View = null;
    target.workDay = null;
    target.weekend = null;
    target.switchLayout = null;
    target.btnSwitch = null;
    target.lightSeeBar = null;
    target.tabMode = null;
    target.tabColor = null;
    target.chooseColorfulCircle = null;
    target.colorMain = null;
    target.showHaveChooseColor = null;
  }
}

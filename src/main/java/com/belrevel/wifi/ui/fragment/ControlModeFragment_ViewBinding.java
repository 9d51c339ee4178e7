/*
 * Binds ControlModeFragment's TabLayout and NoScrollViewPager from the view passed in and clears
 * both fields on unbind. There is no window-based constructor, so the caller supplies the
 * fragment's root view and both ids must lie under it.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.views.widget.NoScrollViewPager;

public class ControlModeFragment_ViewBinding implements Unbinder {
  private ControlModeFragment target;

  @UiThread
  public ControlModeFragment_ViewBinding(ControlModeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    // Throws IllegalStateException if viewpager is missing or not a NoScrollViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbind works once.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}

/*
 * Looks up ControlMusicFragment's TabLayout and NoScrollViewPager under the given root view and
 * nulls both fields on unbind. Only views inside that root are found, so the fragment's view must
 * exist before this constructor runs.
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

public class ControlMusicFragment_ViewBinding implements Unbinder {
  private ControlMusicFragment target;

  @UiThread
  public ControlMusicFragment_ViewBinding(ControlMusicFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    // Required lookup: a missing id or another class throws rather than leaving the field null.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlMusicFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}

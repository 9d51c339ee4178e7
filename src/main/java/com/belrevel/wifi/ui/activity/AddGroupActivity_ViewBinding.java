/*
 * ButterKnife binding for AddGroupActivity. The constructor looks up each annotated view by id and
 * assigns it to the activity's field, and unbind clears those fields so the views can be released.
 */
package com.belrevel.wifi.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrevel.wifi.R;

public class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  @UiThread
  public AddGroupActivity_ViewBinding(AddGroupActivity target) {
    // Without an explicit root, views are searched from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupActivity_ViewBinding(AddGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.addname, "field 'mNameView'", EditText.class);
    target.mTypeLayoutView = Utils.findRequiredViewAsType(source, R.id.device_type_layout, "field 'mTypeLayoutView'", RelativeLayout.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.device_type, "field 'mTypeView'", TextView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.id_button, "field 'submitButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupActivity target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNameView = null;
    target.mTypeLayoutView = null;
    target.mTypeView = null;
    target.submitButton = null;
  }
}

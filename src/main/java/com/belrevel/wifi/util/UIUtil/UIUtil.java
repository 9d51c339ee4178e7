/*
 * Wires the power-switch ImageView and the RecyclerView lists for screens. The switch's selected
 * flag always matches the image shown. onSwitchClick uses that flag to pick which SHUT_TYPE
 * ordinal to send through CmdUtils, then flips it. The init methods set the starting state and
 * attach the click listener, while resumeSwitchClickInControl only refreshes the state. The list
 * helpers apply refresh colours, a vertical layout and the adapter, with or without dividers.
 */
package com.belrevel.wifi.util.UIUtil;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.views.DividerItemDecoration;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;

public class UIUtil {

    private static UIUtil single = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static UIUtil getInstance() {
        if (single == null) {
            single = new UIUtil();
        }
        return single;
    }

    /**
     * Always starts in the on state, whatever the devices report.
     */
    public void initSwitchClick(final Activity activity, final ImageView btnSwitch) {
        btnSwitch.setImageResource(R.mipmap.button_on);
        btnSwitch.setSelected(true);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a view with id btn_switch triggers the toggle; clicks on a view with any
                // other id are ignored.
                switch (view.getId()) {
                    case R.id.btn_switch:
                        onSwitchClick(activity, btnSwitch);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void initSwitchClickInControl(final Activity activity, final ImageView btnSwitch) {
        // The switch shows on if any device's light is on and off only when every device is off.
        // For example, devices [off, on] first set off, then set on and stop. An empty list leaves
        // the image as it was, and a null list shows on.
        if (AppData.getInstance().getmDeviceList() != null) {
            for (Device device : AppData.getInstance().getmDeviceList()) {
                if (device.isLightOn()) {
                    btnSwitch.setImageResource(R.mipmap.button_on);
                    btnSwitch.setSelected(true);
                    break;
                } else {
                    btnSwitch.setImageResource(R.mipmap.button_off);
                    btnSwitch.setSelected(false);
                }
            }
        } else {
            btnSwitch.setImageResource(R.mipmap.button_on);
            btnSwitch.setSelected(true);
        }
        // The listener is attached after the state is set, so the first click reads the state
        // derived from the devices.
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_switch:
                        onSwitchClick(activity, btnSwitch);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Recomputes the switch state from the device list without adding another listener, so it can
     * run each time the screen returns.
     */
    public void resumeSwitchClickInControl(final Activity activity, final ImageView btnSwitch) {
        // Returns quietly if either the activity or the switch is missing.
        if (activity == null || btnSwitch == null) {
            return;
        }
        if (AppData.getInstance().getmDeviceList() != null) {
            for (Device device : AppData.getInstance().getmDeviceList()) {
                if (device.isLightOn()) {
                    btnSwitch.setImageResource(R.mipmap.button_on);
                    btnSwitch.setSelected(true);
                    break;
                } else {
                    btnSwitch.setImageResource(R.mipmap.button_off);
                    btnSwitch.setSelected(false);
                }
            }
        } else {
            btnSwitch.setImageResource(R.mipmap.button_on);
            btnSwitch.setSelected(true);
        }
    }

    private void onSwitchClick(Activity activity, ImageView btnSwitch) {

        // The branch reads the old selected flag. The flip must stay after the send, or the
        // opposite command would go out.
        if (btnSwitch.isSelected()) {
            CmdUtils.sendShut(activity, ControlParams.SHUT_TYPE.SHUPDOWN.ordinal());
            btnSwitch.setImageDrawable(activity.getResources().getDrawable(R.mipmap.button_off));

        } else {
            CmdUtils.sendShut(activity, ControlParams.SHUT_TYPE.STARTUP.ordinal());
            btnSwitch.setImageDrawable(activity.getResources().getDrawable(R.mipmap.button_on));
        }
        btnSwitch.setSelected(!btnSwitch.isSelected());
    }


    /**
     * Sets up a vertical list with the app's refresh colours and a divider between items.
     */
    public void initListView(Context mContext, SwipeRefreshLayout mSwipeRefreshLayout, RecyclerView
            mRecyclerView, BaseQuickAdapter baseQuickAdapter) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        mRecyclerView.setAdapter(baseQuickAdapter);
    }


    /**
     * Does the same as initListView but without the divider decoration.
     */
    public void initListViewNoneLine(Context mContext, SwipeRefreshLayout mSwipeRefreshLayout, RecyclerView
            mRecyclerView, BaseQuickAdapter baseQuickAdapter) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        mRecyclerView.setAdapter(baseQuickAdapter);
    }

}

/*
 * Shows the stored light groups from the local database as an expandable list, with each group row
 * followed by its device rows. refresh rebuilds the adapter's own data list from generateData. It
 * runs on start, on resume, when the page becomes visible, on pull-to-refresh and after the add or
 * edit screen returns OK. The tap handlers first put the chosen group's devices and type into the
 * AppData singleton, then send a power command or open a control or edit screen. A long press
 * deletes a group after a choice dialog and a confirm dialog, removing its database rows and then
 * its list rows.
 */
package com.belrevel.wifi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.AlexaCmd;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Group;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.activity.AddGroupActivity;
import com.belrevel.wifi.ui.activity.ControlActivity;
import com.belrevel.wifi.ui.activity.ControlTemperatureActivity;
import com.belrevel.wifi.ui.adapter.GroupAdapter;
import com.belrevel.wifi.ui.fragment.base.ToolbarFragment;
import com.belrevel.wifi.ui.views.dialog.ListSelectorDialog;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 组群ui
 */
public class MyGroupFragment extends ToolbarFragment implements View.OnClickListener {
    /**
     * Holds the long-pressed row position so the confirm listener, which runs later, can read it.
     * Being static, it is shared by every instance of this fragment.
     */
    private static int ROW_INDEX = 0;
    private DBManager dbManager;
    private ListSelectorDialog mSelectDialog;
    /**
     * Options for the long-press dialog; its single entry (delete group) is index 0, which the
     * handler's case 0 relies on.
     */
    private String[] mSelectList;

    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    protected GroupAdapter mAdapter;
    /**
     * The adapter's own data list, so clearing or filling it changes what the adapter shows; group
     * rows and device rows sit in it together.
     */
    private List<MultiItemEntity> mList;

    /**
     * Loads every group and attaches its devices as sub-items. A group with devices is marked on
     * if at least one device is on, and a group without devices keeps its stored state. On an
     * exception it returns whatever was built so far, or the empty list if the first query failed.
     */
    private List<Group> generateData() {
        List<Group> groupList = new ArrayList<>();
        try {
            groupList = dbManager.getAllGroupList();
            if (groupList != null && groupList.size() >= 1) {
                for (Group group : groupList) {
                    List<Device> devicesList = dbManager.getAllGroupDeviceRelationList(group.getId());
                    if (devicesList != null && devicesList.size() >= 1) {
                        // Reset before the scan so the flag follows the devices, e.g. devices
                        // [off, on] end as on and [off, off] end as off.
                        group.setLightOn(false);
                        for (Device device : devicesList) {
                            group.addSubItem(device);
                            if (device.isLightOn()) {
                                group.setLightOn(true);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return groupList;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_toolbar_white;
    }

    @Override
    public void initParams(Bundle bundle) {
        dbManager = DBManager.getInstance(mActivity);
        mSelectList = new String[]{getResources().getString(R.string.delete_group)};
        mAdapter = new GroupAdapter(new ArrayList<>());
        // mList aliases the adapter data here; initAdapter restores that alias if it is lost.
        mList = mAdapter.getData();
    }

    @Override
    public void initToolbar(View toolbar) {
        setTitle(getResources().getString(R.string.tab_my_group));
        setRightImage(R.mipmap.add_device);
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.id_toolbar_rightimage).setOnClickListener(this);

        // Built once; itemLongClick replaces its item listener on every long press.
        mSelectDialog = new ListSelectorDialog(mActivity, mSelectList);

        UIUtil.getInstance().initListViewNoneLine(mActivity, mSwipeRefreshLayout,
                mRecyclerView, mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms on the creating thread's looper, reloads from the database, then
                // stops the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.button:
                        btnSwitchClick(view, position);
                        break;
                    case R.id.layout:
                        itemClick(view, position);
                        break;
                    case R.id.setting:
                        settingClick(view, position);
                        break;
                }
            }
        });

        // Returning true consumes the long press, so it does not also count as a plain tap.
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.layout:
                        itemLongClick(view, position);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void initData(View view) {
        refresh();
    }

    /**
     * Guards refresh against running before initParams, always leaving mList pointing at the
     * adapter's data.
     */
    public void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new GroupAdapter(new ArrayList<>());
            mList = mAdapter.getData();
        } else if (mList == null) {
            mList = mAdapter.getData();
        }
    }

    /**
     * Does nothing but show and hide the loading view if no DBManager can be obtained. Otherwise
     * it replaces all rows and expands every group.
     */
    public void refresh() {
        LoadingView.showWaiting(mActivity);
        initAdapter();
        if (dbManager == null && mActivity != null) {
            dbManager = DBManager.getInstance(mActivity);
        }
        if (dbManager != null) {
            mList.clear();
            mList.addAll(generateData());
            mAdapter.notifyDataSetChanged();
            // Expanding places each group's devices right after it in mList; the delete code in
            // itemLongClick depends on that layout.
            mAdapter.expandAll();
        }
        LoadingView.hideWaiting(mActivity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_rightimage:
                onRightImageClick(v);
                break;
        }
    }

    /**
     * 添加组群
     *
     * @param view
     */
    private void onRightImageClick(View view) {
        // Request code 100 with add=true; editing uses 101 with add=false, and onActivityResult
        // reloads for both.
        Intent intent = new Intent(mActivity, AddGroupActivity.class);
        intent.putExtra("add", true);
        startActivityForResult(intent, 100);
    }

    /**
     * 获取灯组中所有在线灯的版本
     *
     * @param list
     * @return
     */
    private String getVersion(List<Device> list) {
        // Returns V1.0 only if at least one device reports V1.0. It returns V09_and_V10 if V0.9
        // devices are also present, and V0.9 otherwise. For example, [V1.0, V0.9] gives
        // V09_and_V10, [V1.0, V0.8] gives V1.0, and [V0.8] gives V0.9.
        String version = "V0.9";
        for (Device d : list) {
            if (d.getVersion().equals("V1.0")) {
                version = "V1.0";
                break;
            }
        }
        if (version.equals("V1.0")) {
            for (Device d : list) {
                if (d.getVersion().equals("V0.9")) {
                    version = "V09_and_V10";
                    break;
                }
            }
        }
        Log.i("device-version", version);
        return version;
    }

    /**
     * 点击组中灯,进入灯组控制界面
     *
     * @param view
     * @param position
     */
    private void itemClick(View view, int position) {
        try {
            // The cast expects a group row; a device row throws ClassCastException, which the
            // catch below swallows.
            Group group = (Group) mList.get(position);
            List<Device> deviceList = group.getSubItems();
            List<Device> list = new ArrayList<>();
            // Only online devices go to AppData and into the version check, while Alexa commands
            // below are gathered for every device in the group.
            for (Device info : deviceList) {
                if (info.getOnline()) {
                    list.add(info);
                }
            }
            // With no device online, nothing opens and a toast is shown.
            if (list != null && list.size() > 0) {
                List<AlexaCmd> alexaCmdList = new ArrayList<>();
                AppData.getInstance().setmDeviceList(list, group.getType());
                AppData.getInstance().setVersion(getVersion(list));
                for (Device device : deviceList) {
                    List<AlexaCmd> cmdList = dbManager.getAllAlexaCmd(device.getMac());
                    alexaCmdList.addAll(cmdList);
                }
                Intent intent = null;
                // Type 3 opens the temperature screen; types 0, 1, 2 and 4 open ControlActivity.
                switch (group.getType()) {
                    case 0:
                    case 1:
                        intent = new Intent(mActivity, ControlActivity.class);
                        break;
                    case 2:
                        intent = new Intent(mActivity, ControlActivity.class);
                        break;
                    case 3:
                        intent = new Intent(mActivity, ControlTemperatureActivity.class);
                        break;
                    case 4:
                        intent = new Intent(mActivity, ControlActivity.class);
                        break;
                }

                intent.putExtra("name", group.getName());
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), R.string.group_device_not_online, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开关
     *
     * @param position
     */
    private void btnSwitchClick(View view, int position) {
        // The group's devices and type are stored in AppData before sendShut, as for the control
        // screens. Shutdown is sent if the group shows on, and startup otherwise.
        LoadingView.showWaiting(mActivity);
        try {
            Group group = (Group) mList.get(position);
            AppData.getInstance().setmDeviceList(group.getSubItems(), group.getType());
            if (group.isLightOn()) {
                CmdUtils.sendShut(mActivity, ControlParams.SHUT_TYPE.SHUPDOWN.ordinal());
            } else {
                CmdUtils.sendShut(mActivity, ControlParams.SHUT_TYPE.STARTUP.ordinal());
            }
            // Flips the local state and redraws only this row without rereading the database; if
            // sendShut throws, the catch skips the flip.
            group.setLightOn(!group.isLightOn());
            mAdapter.notifyItemChanged(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LoadingView.hideWaiting(mActivity);
    }

    /**
     * 设置组群
     *
     * @param position
     */
    private void settingClick(View view, int position) {
        try {
            Group group = (Group) mList.get(position);
            List<Device> deviceList = group.getSubItems();
            // The sub-items are copied into the group's device list and the group is stored in
            // AppData before AddGroupActivity opens in edit mode (add=false, request 101).
            group.setDeviceList(deviceList);
            AppData.getInstance().setmGroup(group);
            AppData.getInstance().setmDeviceList(group.getSubItems(), group.getType());
            Intent intent = new Intent(mActivity, AddGroupActivity.class);
            intent.putExtra("name", group.getName());
            intent.putExtra("add", false);
            startActivityForResult(intent, 101);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 长按 删除组群
     *
     * @param view
     * @param position
     */
    private void itemLongClick(View view, int position) {
        // Saved before the listener is set because its own position parameter (the dialog choice)
        // hides this one.
        ROW_INDEX = position;
        try {
            mSelectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterview, View view, int position, final long id) {

                    mSelectDialog.dismiss();

                    switch (position) {
                        case 0:
                            new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(mSelectList[position] + "?")
                                    .setCancelText(getResources().getString(R.string.btn_cancel))
                                    .setConfirmText(getResources().getString(R.string.btn_sure))
                                    .showCancelButton(true)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            LoadingView.showWaiting(mActivity);
                                            // Relations are deleted before the group row, then the
                                            // list rows are removed.
                                            Group group = (Group) mList.get(ROW_INDEX);
                                            dbManager.deleteGroupDeviceRelationByGroupId(group.getId());
                                            dbManager.deleteGroup(group.getId());
                                            if (group.getSubItems() != null) {
                                                // Device rows sit at ROW_INDEX+1 to ROW_INDEX+n, and
                                                // removing from the last one down keeps earlier
                                                // indexes valid. For example, a group at 3 with two
                                                // devices removes 5, then 4, then 3.
                                                for (int i = group.getSubItems().size(); i > 0; i--) {
                                                    mList.remove(ROW_INDEX + i);
                                                    mAdapter.notifyItemRemoved(ROW_INDEX + i);
                                                }
                                            }
                                            mList.remove(ROW_INDEX);
                                            mAdapter.notifyItemRemoved(ROW_INDEX);
                                            LoadingView.hideWaiting(mActivity);
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();
                            break;
                    }
                }
            });
            mSelectDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled add or edit leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                case 101:
                    refresh();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so switch states changed on a control screen show when
        // returning.
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads whenever a pager shows this page, which can come in addition to onResume.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds dark status-bar icons with 0.2 alpha and adjusts the layout for the soft keyboard.
        mImmersionBar.statusBarView(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }

}

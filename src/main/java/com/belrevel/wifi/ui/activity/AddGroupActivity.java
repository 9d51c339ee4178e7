/*
 * Creates a new device group, or edits the current one held by AppData, depending on the "add"
 * extra. The user names the group and picks a device type, through DeviceTypeActivity for new
 * groups. refresh then loads every stored device of that type into the list, marking those already
 * in the group when editing. Submitting gathers the checked devices, saves the group through
 * DBManager and returns RESULT_OK. mType is the shared state: -1 means no type is chosen, which
 * blocks both loading and submitting.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.entity.Group;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.adapter.DeviceSwitchAdapter;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AddGroupActivity extends ToolbarActivity implements View.OnClickListener {


    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.addname)
    EditText mNameView;
    @BindView(R.id.device_type_layout)
    RelativeLayout mTypeLayoutView;
    @BindView(R.id.device_type)
    TextView mTypeView;
    @BindView(R.id.id_button)
    TextView submitButton;
    protected BaseQuickAdapter mAdapter;
    private List<Device> mList;
    private DBManager dbManager;
    /**
     * Defaults to add mode when the intent has no "add" extra.
     */
    private boolean mIsAdd = true;
    /**
     * Stays -1 until a type is known; checkSubmitButton and refresh both treat a negative value as
     * no type.
     */
    private int mType = -1;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_group_add;
    }

    @Override
    public void initParams() {
        dbManager = DBManager.getInstance(this);
        mIsAdd = getIntent().getBooleanExtra("add", true);
        if (mIsAdd){
            mType = -1;
        }else {
            // In edit mode the type comes from the current group, falling back to -1 when AppData
            // holds no group.
            mType = AppData.getInstance().getmGroup()!=null?AppData.getInstance().getmGroup().getType():-1;
        }
        mAdapter = new DeviceSwitchAdapter(new ArrayList<>());
        // mList is taken from the adapter's getData. refresh fills it and then calls
        // notifyDataSetChanged, and the submit handler reads the checked flags from it.
        mList = mAdapter.getData();
    }

    @Override
    public void initToolbar() {
        setTitle(mIsAdd?getResources().getString(R.string.add_group_title):getResources().getString(R.string.edit_group_title));
        setLeftImage();
    }

    @Override
    public void initViews() {
        // Prefilled from the "name" extra, if the intent carries one.
        mNameView.setText(getIntent().getStringExtra("name"));
        submitButton.setOnClickListener(this);
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        // Pull-to-refresh is switched off. The listener below would wait 500 ms before reloading
        // and stopping the spinner.
        mSwipeRefreshLayout.setEnabled(false);
        UIUtil.getInstance().initListView(this,mSwipeRefreshLayout,mRecyclerView,mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        mNameView.addTextChangedListener(mSubmietButtonEnable);
        // Only new groups may choose a type. An edited group keeps its type, shown as text, and
        // the row is not clickable.
        if (mIsAdd){
            mTypeLayoutView.setClickable(true);
            mTypeLayoutView.setOnClickListener(this);
        }else {
            if (mType > -1){
                mTypeView.setText(AppData.getInstance().getDeviceTypeValue(this,mType));
            }
            mTypeLayoutView.setClickable(false);
        }
        // Sets the initial button state; for example, in add mode it starts disabled because mType
        // is still -1.
        checkSubmitButton();
    }

    private TextWatcher mSubmietButtonEnable = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkSubmitButton();
        }
    };

    /**
     * Enables submit only when the name is non-empty and a type is chosen. For example, a name of
     * "Kitchen" with mType -1 stays disabled, while the same name with mType 0 becomes enabled;
     * the background drawable switches along with the enabled state.
     */
    private void checkSubmitButton() {
        String name = mNameView.getText()!=null?mNameView.getText().toString():"";
        if (name.length() > 0 && mType >= 0) {
            submitButton.setBackgroundResource(R.drawable.btn_radius_color);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_radius_color_light);
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        refresh();
    }

    public void refresh() {
        // With no type chosen nothing is loaded, and the list keeps its current contents.
        if (mType>=0){
            LoadingView.showWaiting(this);
            try {
                List<Device> list = dbManager.getDeviceListByType(mType);
                mList.clear();
                // When editing, a device counts as already in the group if its MAC is a key of the
                // group's device map. Its addGroup flag is then set so that it starts out checked.
                if (list != null && list.size()>0 && !mIsAdd && AppData.getInstance().getmGroup() != null){
                    Map<String,Device> map = AppData.getInstance().getmGroup().getDeviceMap();
                    for (Device device:list){
                        if (map.containsKey(device.getMac()))
                            device.setAddGroup(true);
                    }
                }
                if (list!=null)
                    mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // The waiting view is hidden even when the query throws; errors are only printed.
                LoadingView.hideWaiting(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_button:
                try {
                    LoadingView.showWaiting(this);
                    Group group = AppData.getInstance().getmGroup();
                    // A fresh Group is built in add mode, and also when editing finds no group or
                    // one whose id is negative.
                    if (mIsAdd || group == null || group.getId() < 0){
                        group = new Group();
                        group.setType(mType);
                        group.setName(mNameView.getText().toString());
                        group.setCreate_time(DateUtil.getDateString(new Date()));
                    }
                    // These setters run for both new and existing groups, so saving an edit also
                    // resets the group's creation time to now.
                    group.setType(mType);
                    group.setName(mNameView.getText().toString());
                    group.setCreate_time(DateUtil.getDateString(new Date()));
                    // Only devices whose addGroup flag is set go into the saved group; if none are
                    // checked, an empty list is saved.
                    List<Device> addedDevices = new ArrayList<>();
                    if (mList!=null && mList.size()>0){
                        for (Device device:mList){
                            if (device.isAddGroup()){
                                addedDevices.add(device);
                            }
                        }
                    }
                    group.setDeviceList(addedDevices);
                    dbManager.saveGroup(group);
                    new SweetAlertDialog(this,SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getResources().getString(R.string.do_success))
                            .setConfirmText(getResources().getString(R.string.btn_sure))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // The caller receives RESULT_OK only after the user confirms
                                    // the success dialog.
                                    AddGroupActivity.this.setResult(RESULT_OK);
                                    AddGroupActivity.this.finish();
                                }
                            })
                            .show();
                }catch (Exception e){
                    // A failure while saving shows the exception message as a toast; no dialog is
                    // shown and no result is set.
                    e.printStackTrace();
                    Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }finally {
                    LoadingView.hideWaiting(this);
                }
                break;
            case R.id.device_type_layout:
                // Request code 101 is matched in onActivityResult to read the chosen type.
                startActivityForResult(new Intent(this,DeviceTypeActivity.class),101);
                break;
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 101:
                    if (data!=null){
                        // The picked type arrives as the "data" int extra. A missing extra gives
                        // -1, which keeps submit disabled and makes refresh do nothing.
                        mType = data.getIntExtra("data",-1);
                        mTypeView.setText(AppData.getInstance().getDeviceTypeValue(this,mType));
                        checkSubmitButton();
                        refresh();
                    }
                    break;
            }
        }
    }

    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard from whichever view has focus before teardown; if no view has
        // focus, nothing is hidden.
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE));
        View focus = getCurrentFocus();
        if (focus != null)
            manager.hideSoftInputFromWindow(focus
                    .getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true,0.2f)
                .keyboardEnable(true)
                .init();
    }
}

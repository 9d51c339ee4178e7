/*
 * Shows the device's timers in a swipe-to-refresh list and keeps them in a local database.
 * refresh() sends a timer query through CmdUtils; the reply comes in as a local broadcast whose
 * "msg" extra holds JSON, and getTimerFormJson rewrites the database from it before the list is
 * reloaded. mList is the adapter's own data list, so clearing and refilling it and then calling
 * notifyDataSetChanged is how the screen updates. When the version is "V0.9", timers come from the
 * old table, a default timer is seeded, and the add button, swipe refresh and long-press delete
 * are all off.
 */
package com.belrevel.wifi.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.Timer;
import com.belrevel.wifi.http.CmdUtils;
import com.belrevel.wifi.ui.activity.AddTimerActivity;
import com.belrevel.wifi.ui.adapter.TimerSwitchAdapter;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.ui.views.dialog.ListSelectorDialog;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.JsonUtil;
import com.belrevel.wifi.util.SPUtils;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TimerFragment extends CommonFragment implements View.OnClickListener {

    public DBManager dbManager;


    @BindView(R.id.btn_add)
    TextView btnAdd;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    /**
     * Created in initParams; initAdapter builds a new one only if this is null.
     */
    protected BaseQuickAdapter mAdapter;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Same object as mAdapter.getData(), never a copy, so changes here are what the RecyclerView
     * shows once the adapter is notified.
     */
    private List<Timer> mList;


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_timer;
    }

    @Override
    public void initParams(Bundle params) {
        dbManager = DBManager.getInstance(mActivity);
        mAdapter = new TimerSwitchAdapter(this, new ArrayList<>());
        // Must stay the adapter's list; pointing it at another list would stop list updates from
        // reaching the view.
        mList = mAdapter.getData();
        mSelectList = new String[]{
                getResources().getString(R.string.delete_this_timer)
        };

        // Registration here is paired with unregisterReceiver in onDestroy, so one receiver lives
        // for the fragment's lifetime.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(broadcastReceiver, new IntentFilter("com.belrevel.ui.refresh_timer"));
        // Read once and compared against "V0.9" in initViews, initAdapter and generateData, so
        // initParams must run first and version must not be null.
        version = AppData.getInstance().getVersion();
    }


    @Override
    public void initViews(View view) {
        // The delete-all command is sent only when the version is not "V0.9" and more than one
        // device is known. The flag is then cleared, so it is sent once for each time the flag is
        // set.
        if(!version.equals("V0.9") && AppData.getInstance().getmDeviceList().size() > 1){
            if(AppData.getInstance().getNeedToDeleteAllTimer()){
                deleteAllTimer();
                AppData.getInstance().setNeedToDeleteAllTimer(false);
            }
        }


        btnAdd.setOnClickListener(this);
        mSwipeRefreshLayout.setEnabled(true);

        UIUtil.getInstance().initListView(mActivity, mSwipeRefreshLayout, mRecyclerView, mAdapter);
        mSelectDialog =
                new ListSelectorDialog(mActivity, mSelectList);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The query is sent 500 ms after the swipe. The spinner stops right after sending;
                // the list itself changes only when the broadcast reply reaches
                // refreshAdapterData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen timer goes to AddTimerActivity through the AppData singleton, not as
                // an intent extra. Request code 100 is what onActivityResult checks before
                // querying again.
                Timer timer = mList.get(position);
                Intent intent = new Intent(mActivity, AddTimerActivity.class);
                AppData.getInstance().setmTimer(timer);
                startActivityForResult(intent, 100);
            }
        });


        // Long-press delete is wired only for versions other than "V0.9"; for "V0.9" the add
        // button is hidden and swipe refresh is disabled.
        if(!version.equals("V0.9")){
            mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    itemLongClick(view, position);
                    return true;
                }
            });
        }else {
            btnAdd.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(false);
        }

    }


    @Override
    public void initData(View view) {
        initAdapter();
        // A one-shot flag: the query runs only if another screen set it, and it is cleared
        // straight away.
        if(AppData.getInstance().getNeedToRefresh()){
            refresh();
            AppData.getInstance().setNeedToRefresh(false);
        }

    }


    /**
     * Reads timers from the table that matches the version. Exceptions are printed and swallowed,
     * and the method then returns the empty list or the last list assigned before the throw.
     */
    private List<Timer> generateData() {
        List<Timer> timerList = new ArrayList<>();
        try {
            if (version.equals("V0.9")) {
                timerList = dbManager.getAllTimerListOld();
                // Seed a default timer when none is stored yet
                if (null == timerList || timerList.size() < 1) {
                    Timer timer = new Timer();
                    timer.setCreate_time(String.valueOf(DateUtil.getTimeInSeconds(new Date())));
                    timer.setTime(String.valueOf(DateUtil.getTimeInSeconds(new Date())));
                    timer.setAction(false);
                    timer.setRepeat(1);
                    timer.setDays(0);


                    // The stored device type chooses the seed timer's mode: type 2 gets 17, any
                    // other value gets 18.
                    if (SPUtils.getInteger("sp_devicetype", 0) == 2) {
                        timer.setMode(17);
                    } else {
                        timer.setMode(18);
                    }
                    timer.setBright(100);
                    timer.setSpeed(50);
                    timer.setGroup(0xffffff);
                    timer.setTimid(5);
                    timer.setTimstate(1);

                    // The seed is saved and then read back, so the list shows the database rows
                    // and not the in-memory object.
                    dbManager.saveTimerOld(timer);
                    timerList = dbManager.getAllTimerListOld();
                }
            } else {
                timerList = dbManager.getAllTimerList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timerList;
    }

    /**
     * Runs from initData and from every onResume, so the list is reloaded from the database each
     * time the fragment resumes. The null branch repeats the listener setup from initParams and
     * initViews for an adapter built here.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new TimerSwitchAdapter(this, new ArrayList<>());

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Timer timer = mList.get(position);
                    Intent intent = new Intent(mActivity, AddTimerActivity.class);
                    AppData.getInstance().setmTimer(timer);
                    startActivityForResult(intent, 100);
                }
            });
            if(!version.equals("V0.9")){
                mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        itemLongClick(view, position);
                        return true;
                    }
                });
            }

            mList = mAdapter.getData();
        } else {
            if (null == mList) {
                mList = mAdapter.getData();
            }
        }


        // The list view is set up again on every call, before the data is replaced.
        UIUtil.getInstance().initListView(mActivity, mSwipeRefreshLayout, mRecyclerView, mAdapter);
        mList.clear();
        mList.addAll(generateData());

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same command as refresh(), except that the last argument is 2 instead of 1.
     */
    public void deleteAllTimer(){
        CmdUtils.sendTimer(mActivity, 1,1, 1, -1, 1, 1, 1, 1, 1, 2);
    }

    /**
     * The loading view is shown and hidden around the send only. This method does not touch mList;
     * the reply updates it through the broadcast receiver.
     */
    public void refresh() {
        LoadingView.showWaiting(mActivity);
        CmdUtils.sendTimer(mActivity, 1,1, 1, -1, 1, 1, 1, 1, 1, 1);
        LoadingView.hideWaiting(mActivity);

    }

    private String version;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            String jsonStr = intent.getStringExtra("msg");
            refreshAdapterData(jsonStr);

        }
    };

    /**
     * The database is rewritten first, and only then is the list reloaded from it, so what is
     * shown is the stored result.
     */
    public void refreshAdapterData(String json) {
        getTimerFormJson(json);
        mList.clear();
        mList.addAll(generateData());
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Clears every stored timer before parsing, so the device reply replaces the table. Entries
     * are read as "tim0" up to "tim" plus rasknum minus 1; one with timid below 0 is skipped, yet
     * it still counts in the returned rasknum.
     */
    public int getTimerFormJson(String json) {
        JSONObject result_json = JsonUtil.getJsonObjectFromString(json);
        dbManager.deleteAllTimer();

        int task_count = JsonUtil.getInt(result_json, "rasknum");
        for (int i = 0; i < task_count; i++) {
            JSONObject jsonObject = JsonUtil.getJsonObjectFormJsonObject(result_json, "tim" + i);

            if (JsonUtil.getInt(jsonObject, "timid") > -1) {
                Timer timer = new Timer();
                timer.setCreate_time(String.valueOf(DateUtil.getTimeInSeconds(new Date())));
                timer.setTime(JsonUtil.getString(jsonObject, "timing"));
                timer.setTimid(JsonUtil.getInt(jsonObject, "timid"));
                // The stored repeat is the received value minus one, e.g. repeat 1 is saved as 0.
                timer.setRepeat(JsonUtil.getInt(jsonObject, "repeat") - 1);

                timer.setMode(JsonUtil.getInt(jsonObject, "model"));

                timer.setBright(JsonUtil.getInt(jsonObject, "bright"));
                timer.setSpeed(JsonUtil.getInt(jsonObject, "speed"));

                // Group is kept only for mode 1 and is -1 otherwise; action is false only for mode
                // 0.
                timer.setGroup(timer.getMode() == 1 ? JsonUtil.getInt(jsonObject, "group") : -1);
                timer.setAction(timer.getMode() == 0 ? false : true);
                timer.setStatus(1);
                timer.setWeek(DateUtil.getWeekDays(new Date()));

                // "timing" must parse as a long. If it does not, Long.parseLong throws
                // NumberFormatException, which this method does not catch.
                timer.setDays(
                        DateUtil.getWeekDays(DateUtil.getDate(Long.parseLong(timer.getTime())))
                );

                // With a duplicate timid in one reply, only the first entry is saved, because the
                // table was emptied and is then checked before each save.
                if (null == dbManager.getTimerInfoByTimId(timer.getTimid())) {
                    dbManager.saveTimer(timer);
                }
            }
        }

        return task_count;
    }

    @Override
    public void updateUI() {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_add:
                onAddClick(v);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return for request 100 triggers a new device query; a cancelled edit
        // changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    refresh();
                    break;
            }
        }
    }




    private void onAddClick(View view) {
        // At most 5 timers, counted from the list currently shown; at 5 or more only a toast
        // appears.
        if (mList.size() < 5) {
            Intent intent = new Intent(mActivity, AddTimerActivity.class);
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.timer_count_cannot_more_than_5), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears a timer left by an earlier item click, so opening AddTimerActivity from the add
        // button does not carry a previous selection in AppData.
        AppData.getInstance().setmTimer(null);
        initAdapter();
    }

    /**
     * Static, so it is shared by every instance of this fragment. It holds the long-pressed
     * position until the delete is confirmed.
     */
    private static int ROW_INDEX = 0;

    private ListSelectorDialog mSelectDialog;
    private String[] mSelectList;

    private void itemLongClick(View view, int position) {
        ROW_INDEX = position;


        try {
            // The dialog's list listener is replaced on each long press. Only option 0, delete, is
            // handled.
            mSelectDialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {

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
                                            // The row is looked up when delete is confirmed, using
                                            // the index saved at long-press time.
                                            Timer timer = mList.get(ROW_INDEX);
                                            // Every argument is 0 except the timer's timid, and it
                                            // is sent with the context from AppData. refresh()
                                            // then queries the device again so the list reflects
                                            // the removal.
                                            CmdUtils.sendTimer(AppData.getInstance().getmContext(), 0,0, 0, 0, 0, 0, 0, 0, timer.getTimid(), 0);
                                            refresh();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initParams.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
    }

}

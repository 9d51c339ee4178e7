/*
 * Lists nearby Wi-Fi scan results and returns the tapped one to its caller as a ScanResult extra
 * named "data" with RESULT_OK. Location permission is requested first; only when it is granted
 * does the screen scan and start a background loop that posts REFRESH_CONN every three seconds.
 * MyHandler receives that message on the main thread, rescans and refreshes the adapter. mList is
 * the adapter's own data list, so refilling it changes what the list shows once
 * notifyDataSetChanged runs. Pull-to-refresh rescans after a 500 ms delay, and onDestroy clears
 * isUpdate so the loop exits.
 */
package com.belrevel.wifi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.wifi.WifiAdmin;
import com.belrevel.wifi.app.wifi.WifiUtils;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.adapter.WifiAdapter;
import com.belrevel.wifi.util.UIUtil.UIUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WifiActivity extends ToolbarActivity implements View.OnClickListener {
	private static final int REFRESH_CONN = 100;
	private static final int REQ_SET_WIFI = 200;
	/**
	 * Static handle to the open screen, set in initParams and cleared in onDestroy.
	 */
	public static WifiActivity INSTANCES;

	@BindView(R.id.rv)
	RecyclerView mRecyclerView;
	protected BaseQuickAdapter mAdapter;
	/**
	 * Replaced in initParams by the adapter's backing list; the list created here is only used
	 * before that point.
	 */
	private List<ScanResult> mList = new ArrayList<>();
	private WifiAdmin mWifiAdmin;
	private WifiUtils localWifiUtils;
	private RxPermissions rxPermissions;
	/**
	 * MyHandler holds this activity through a weak reference, so queued refresh messages do not
	 * keep a closed screen in memory.
	 */
	private Handler mHandler = new MyHandler(this);
	ScanResult scanResultw;

	@BindView(R.id.refreshlayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Loop condition for the polling thread; once false, the thread stops after its current
	 * three-second sleep.
	 */
	protected boolean isUpdate = true;

	@Override
	public int getLayoutRes() {
		return R.layout.layout_list_toolbar_white;
	}

	@Override 
	public void initParams() {
		INSTANCES = this;
		rxPermissions = new RxPermissions(this);
		mWifiAdmin = new WifiAdmin(this);
		localWifiUtils = new WifiUtils(this);
		mAdapter = new WifiAdapter(this, new ArrayList<>());
		// Aliases the adapter's data list, so clear and addAll in getWifiListInfo edit the
		// adapter's rows directly.
		mList = mAdapter.getData();
	}

	@Override
	public void initToolbar() {
		setTitle(getResources().getString(R.string.choose_wifi));
		setLeftImage();
	}

	@Override
	public void initViews() {
		findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);

		UIUtil.getInstance().initListView(this, mSwipeRefreshLayout, mRecyclerView, mAdapter);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The rescan is delayed 500 ms, then the spinner is stopped in the same runnable
				// so it stays visible until the list is refilled.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refresh();
						mSwipeRefreshLayout.setRefreshing(false);
					}
				}, 500);
			}
		});
	}

	@Override
	public void initData() {
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// ScanResult is Parcelable, so it travels whole in the result intent;
				// WifiSetActivity reads it back with getParcelableExtra("data").
				ScanResult info = (ScanResult) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("data", info);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// 申请定位
		rxPermissions.requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) throws Exception {
						// requestEachCombined emits one Permission for both location permissions,
						// granted only if both are; a refusal of either kind closes the screen.
						if (permission.granted) {
							refresh();
							refreshWifiStatusOnTime();
						} else if (permission.shouldShowRequestPermissionRationale) {
							finish();
						} else {
							finish();
						}
					}
				});
	}

	/**
	 * Refills mList in place but does not notify the adapter; each caller must follow with
	 * notifyDataSetChanged, as refresh and MyHandler do.
	 */
	public void getWifiListInfo() {
		// 调用扫描方法
		mWifiAdmin.startScan();
		// 得到扫描tmpResult
		List<ScanResult> tmpList = mWifiAdmin.getWifiList();
		mList.clear();
		mList.addAll(tmpList);
	}

	public void refresh() {
		getWifiListInfo();
		mAdapter.notifyDataSetChanged();
	}

	private void refreshWifiStatusOnTime() {
		new Thread() {

			@Override
			public void run() {
				// Each pass sleeps 3000 ms before sending, so the first periodic refresh comes
				// three seconds after permission is granted; an interrupted sleep is logged and
				// the message is still sent.
				while (isUpdate) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					mHandler.sendEmptyMessage(REFRESH_CONN);
				}
			}
		}.start();
	}

	private static class MyHandler extends Handler {

		private WeakReference<WifiActivity> reference;

		public MyHandler(WifiActivity activity) {
			reference = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Reads the activity through the weak reference taken in the constructor.
			WifiActivity activity = reference.get();
			switch (msg.what) {
				case REFRESH_CONN:
					activity.getWifiListInfo();
					activity.mAdapter.notifyDataSetChanged();
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_toolbar_leftimage:
				onBackClick(v);
				break;
		}
	}

	private void choose(int type) {
		Intent intent = new Intent();
		intent.putExtra("data", type);
		this.setResult(RESULT_OK, intent);
		finish();
	}

	private void onBackClick(View view) {
		finish();
	}

	/**
	 * Runs when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		// Ends the thread that rescans every three seconds, and lets the closed screen go.
		isUpdate = false;
		INSTANCES = null;
		super.onDestroy();
	}

	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		// The status bar is given dark icons with a 0.2 alpha, and keyboardEnable lets
		// ImmersionBar adjust the layout for the soft keyboard.
		mImmersionBar.statusBarView(view)
				.statusBarDarkFont(true, 0.2f)
				.keyboardEnable(true)
				.init();
	}
}

/*
 * Lists the tracks saved in the local music database and lets the user pick one. Picking a track
 * stores its id and its database path in shared preferences and returns RESULT_OK to the caller.
 * The adapter's own data list is held as mList, so each reload clears and refills it in place and
 * then notifies the adapter. The list reloads on every onResume, which means tracks added on the
 * search screen show up on return, and it also reloads after a pull to refresh. The button opens
 * MusicSearchActivity.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.MusicInfo;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.adapter.MusicAdapter;
import com.belrevel.wifi.util.MyMusicUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicActivity extends ToolbarActivity implements View.OnClickListener{

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    private List<MusicInfo> mList;
    private DBManager dbManager;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_music;
    }

    @Override
    public void initParams() {
        dbManager = DBManager.getInstance(this);
        mAdapter = new MusicAdapter(new ArrayList<MusicInfo>());
        // mList is the list the adapter returned as its data, and initData edits that same list in
        // place rather than assigning a new one, so the adapter sees every change.
        mList = mAdapter.getData();
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.control_tab_music));
        setLeftImage();
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_button).setOnClickListener(this);

        UIUtil.getInstance().initListView(this, mSwipeRefreshLayout, mRecyclerView, mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The Handler is created on the main thread, so initData runs there; the spinner
                // stays visible for 500 ms and is hidden only after the reload.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MusicInfo info = (MusicInfo) adapter.getItem(position);
                // The path is read again from the database by the item's id, not taken from the
                // clicked item, and is stored beside the id under the keys "id" and "path".
                String path = dbManager.getMusicPath(info.getId());
                MyMusicUtil.setShared("id",info.getId());
                MyMusicUtil.setShared("path",path);

                // setResult must come before finish so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Clearing first makes each reload replace the list instead of appending to it, so
        // repeated onResume calls never pile up rows.
        mList.clear();
        List<MusicInfo> musicInfoList = dbManager.getAllMusicFromMusicTable();
        // Sorting uses MusicInfo's natural order, so MusicInfo has to implement Comparable.
        Collections.sort(musicInfoList);
        mList.addAll(musicInfoList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_button:
                onButtonClick(v);
                break;
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onButtonClick(View view) {
        startActivity(new Intent(this,MusicSearchActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reload is what shows a track that was just inserted by MusicSearchActivity, because
        // that screen finishes and this one resumes.
        initData();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }
}

/*
 * Scans the device media store for audio on a background thread, shows the tracks it finds, and
 * saves a tapped track into the local music table with the current date before closing. A
 * permission request in initParams starts the first scan through refresh and searchMusic. The scan
 * thread reports only through handler messages: 0 for an exception, 1 for a finished scan with the
 * sorted list in obj, 2 once per row, 3 when nothing was found, and 4 when a scan stopped early.
 * The handler runs on the main thread and is the only code that changes mList. The scanning flag
 * is shared by both threads: it is set while a scan runs, and clearing it tells the loop to stop.
 */
package com.belrevel.wifi.ui.activity;

import android.Manifest;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrevel.wifi.R;
import com.belrevel.wifi.app.db.DBManager;
import com.belrevel.wifi.entity.MusicInfo;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.adapter.MusicSearchAdapter;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.ChineseToEnglish;
import com.belrevel.wifi.util.DateUtil;
import com.belrevel.wifi.util.FileUtils;
import com.belrevel.wifi.util.MyMusicUtil;
import com.belrevel.wifi.util.UIUtil.UIUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MusicSearchActivity extends ToolbarActivity implements View.OnClickListener {

    private RxPermissions rxPermissions;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter mAdapter;
    private List<MusicInfo> mList;
    private DBManager dbManager;

    private int curMusicId;
    private String curMusicPath;
    public static final String KEY_PATH = "key_path";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TITLE = "key_title";
    private static final String TAG = "ModelActivity";
    public static final String FOLDER_TYPE = "folder_type";

    private int progress = 0;
    private int musicCount = 0;
    private String scanPath;
    private Handler handler;
    private Message msg;
    /**
     * True from the moment searchMusic starts a thread until scanComplete runs; the worker reads
     * it before each row.
     */
    private boolean scanning = false;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_list_toolbar_white;
    }

    @Override
    public void initParams() {
        rxPermissions = new RxPermissions(this);
        dbManager = DBManager.getInstance(this);
        mAdapter = new MusicSearchAdapter(new ArrayList<MusicInfo>());
        mList = mAdapter.getData();

        // Created in initParams on the main thread, so handleMessage runs there and touches the
        // adapter list safely, while the worker only posts messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The worker threw, for example on a bad row; hide the loading view and show a
                    // long error toast, and the list keeps its earlier contents.
                    case 0:
                        scanComplete();
                        Toast.makeText(MusicSearchActivity.this,"数据库错误",Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        //扫描完成之后更新界面
                        mList.clear();
                        // The whole list is replaced by the worker's sorted result, and initData
                        // then notifies the adapter.
                        mList.addAll((List<MusicInfo>) msg.obj);
                        scanComplete();
                        initData();
                        break;
                    // Sent once per scanned row; arg1 holds the cursor's total row count.
                    case 2:
                        //扫描的路径
                        msg.getData().getString("scanPath");
                        break;
                    // The cursor was null or empty: only the loading view is hidden.
                    case 3:
                        scanComplete();
                        break;
                    case 4:
                        // A pull to refresh stopped the scan: a new one starts.
                        scanComplete();
                        refresh();
                        break;
                }
            }
        };
        // requestEachCombined emits one combined result for all three permissions, so denying any
        // one of them closes the screen before any scan starts.
        rxPermissions.requestEachCombined(Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // The media store can be read once storage access is granted.
                            refresh();
                        }
                    }
                });
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.search_music));
        setLeftImage();
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        UIUtil.getInstance().initListView(this, mSwipeRefreshLayout, mRecyclerView, mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After 500 ms refresh either starts a scan or, if one is running, asks it to
                // stop, and the stopped scan restarts itself through message 4. The swipe spinner
                // is hidden at once while the loading view stays up.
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
                MusicInfo musicInfo = (MusicInfo) adapter.getItem(position);
                if (musicInfo != null) {
                    // The current date is stamped onto the item before the insert, so it is stored
                    // with the row.
                    musicInfo.setDate(DateUtil.getDateString(new Date()));
                    try {
                        dbManager.insertMusicInfoToMusicTable(musicInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MusicSearchActivity.this,"数据库错误",Toast.LENGTH_LONG).show();
                        // If the insert fails the screen stays open so another track can be
                        // picked; on success finishing returns to MusicActivity, which reloads in
                        // onResume.
                        return;
                    }

                    finish();
                }
            }
        });
    }


    @Override
    public void initData() {
        // Only notifies the adapter, because the data has already been placed in mList by handler
        // case 1.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
        }
    }

    //---------------------
    //扫描完成
    //---------------------
    private void scanComplete() {
        // Called for every way a scan ends (messages 0, 1, 3 and 4), so the loading view never
        // stays up after the worker is done.
        scanning = false;
        LoadingView.hideWaiting(this);
    }

    /**
     * Works as a toggle. The first call, with scanning false, starts a scan. A call during a scan
     * only clears the flag. The worker then sees the cleared flag on its next row and posts 4, and
     * the handler calls scanComplete and then refresh again, which now starts a fresh scan. So a
     * refresh during a scan restarts it.
     */
    public void refresh() {
        if (!scanning) {

            searchMusic();
        } else {
            scanning = false;
        }
    }

    public void searchMusic() {
        LoadingView.showWaiting(this);
        // The flag is set on the main thread before the thread starts, so a refresh that comes
        // right after already sees a running scan.
        scanning = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                Cursor cursor = null;
                try {

                    // The projection holds title, artist, album, duration and file path. The title
                    // is read below but the displayed name comes from the file name.
                    String[] muiscInfoArray = new String[]{
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATA
                    };


                    cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, muiscInfoArray, null, null, null);


                    // A null cursor or zero rows goes to the else branch and sends message 3.
                    if (cursor != null && cursor.getCount() != 0) {
                        List<MusicInfo> found = new ArrayList<>();
                        while (cursor.moveToNext()) {

                            // Checked before each row. The cursor is closed here because the
                            // return skips the close further down.
                            if (!scanning) {
                                cursor.close();
                                handler.sendEmptyMessage(4);
                                return;
                            }
                            String music_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                            String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                            File file = new File(path);
                            // The parent folder comes from the raw DATA path, before that path
                            // goes through replaseUnKnowe.
                            String parentPath = file.getParentFile().getPath();
                            // The name becomes the file name with its extension, for example
                            // "song.mp3", replacing the TITLE value read just above.
                            music_name = replaseUnKnowe(file.getName());

                            singer = replaseUnKnowe(singer);
                            album = replaseUnKnowe(album);
                            path = replaseUnKnowe(path);
                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setName(music_name);
                            musicInfo.setSinger(singer);
                            musicInfo.setAlbum(album);
                            musicInfo.setPath(path);
                            musicInfo.setParentPath(parentPath);
                            // The index letter is the first character of the upper-cased pinyin
                            // conversion of the name. An empty conversion result would throw in
                            // charAt and end the scan with message 0.
                            musicInfo.setFirstLetter(ChineseToEnglish.StringToPinyinSpecial(music_name).toUpperCase().charAt(0) + "");
                            musicInfo.setSize(FileUtils.getFileSize(MusicSearchActivity.this, file));
                            found.add(musicInfo);
                            progress++;
                            scanPath = path;
                            // musicCount is the cursor's total row count, so every message 2
                            // carries the same arg1.
                            musicCount = cursor.getCount();

                            msg = new Message();
                            msg.what = 2;
                            //扫描的歌曲数
                            msg.arg1 = musicCount;
                            handler.sendMessage(msg);
                            try {
                                // A 50 ms pause per row puts a floor on scan time: 200 tracks take
                                // at least 10 seconds. It also gives a refresh time to clear the
                                // flag partway through.
                                sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reads the "id" shared preference that MusicActivity writes when a track
                        // is chosen.
                        curMusicId = MyMusicUtil.getIntShared("id");
                        // The list is sorted on the worker thread, so the handler only has to copy
                        // it.
                        Collections.sort(found);
                        msg = new Message();
                        msg.what = 1;
                        msg.obj = found;
                        handler.sendMessage(msg);
                    } else {
                        msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                    // Closes the cursor on the normal paths; the early-stop path has already
                    // closed it and returned.
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) {
                        cursor.close();
                    }
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Only a value that equals "<unknown>" exactly is swapped for a fixed label. null and any
     * other text come back unchanged, so "<unknown> mix" stays as it is.
     */
    public static String replaseUnKnowe(String oldStr) {
        try {
            if (oldStr != null) {
                if (oldStr.equals("<unknown>")) {
                    oldStr = oldStr.replaceAll("<unknown>", "未知");
                }
            }
        } catch (Exception e) {

        }
        return oldStr;
    }
    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();
    }
}

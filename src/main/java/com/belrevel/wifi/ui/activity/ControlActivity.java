/*
 * Hosts a tabbed device-control screen whose tabs and color page depend on the stored device type
 * "sp_devicetype": type 2 gets three tabs (single color, music, timer), type 1 gets four with the
 * RGBW color page, and any other value gets four with the RGB color page. initParams opens one
 * WebSocket per device in AppData's list to port 81 of its IP, all sharing one listener, and
 * onDestroy stops them. The pager, the tab listener and setPage all keep currentFragment pointing
 * at the visible page, so a device reply of "200" can refresh it through updateUI. Fragments send
 * commands back through sendMessage, which routes them by MAC.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.http.websocket.WsManager;
import com.belrevel.wifi.http.websocket.listener.WsStatusListener;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.fragment.ControlColorRGBFragment;
import com.belrevel.wifi.ui.fragment.ControlColorRGBWFragment;
import com.belrevel.wifi.ui.fragment.ControlColorSingleFragment;
import com.belrevel.wifi.ui.fragment.ControlModeCustomSymphonyFragment;
import com.belrevel.wifi.ui.fragment.ControlModeFragment;
import com.belrevel.wifi.ui.fragment.ControlMusicFragment;
import com.belrevel.wifi.ui.fragment.TimerFragment;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.ui.views.widget.NoScrollViewPager;
import com.belrevel.wifi.util.Cmd.AppData;
import com.belrevel.wifi.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class ControlActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    /**
     * Titles and icons are matched by index; the four-tab arrays serve every device type except 2,
     * whose arrays drop the mode tab.
     */
    private final int[] TAB_TITLES = new int[]{R.string.control_tab_color,
            R.string.control_tab_mode, R.string.control_tab_music,
            R.string.control_tab_timing};
    private final int[] TAB_TITLES_SINGLE = new int[]{R.string.control_tab_color,
            R.string.control_tab_music, R.string.control_tab_timing};
    private final int[] TAB_IMGS = new int[]{R.drawable.control_tab_color_selector,
            R.drawable.control_tab_mode_selector, R.drawable.control_tab_music_selector,
            R.drawable.control_tab_timing_selector};

    private final int[] TAB_IMGS_SINGLE = new int[]{R.drawable.control_tab_color_selector,
            R.drawable.control_tab_music_selector, R.drawable.control_tab_timing_selector};

    /**
     * The fragment instances are created once per activity and handed to the pager by reference;
     * the pager's instantiateItem puts back the page it holds, so currentFragment and the pager's
     * page are the same object.
     */
    private final CommonFragment[] TAB_FRAGMENTS = new CommonFragment[]{new ControlColorRGBFragment(),
            new ControlModeFragment(), new ControlMusicFragment(),
            new TimerFragment()};

    /**
     * Same order as TAB_FRAGMENTS but with the RGBW color page; it is used only when the device
     * type is 1.
     */
    private final CommonFragment[] TAB_FRAGMENTS2 = new CommonFragment[]{new ControlColorRGBWFragment(),
            new ControlModeFragment(), new ControlMusicFragment(),
            new TimerFragment()};


    /**
     * Three pages for device type 2; its indexes line up with TAB_TITLES_SINGLE and
     * TAB_IMGS_SINGLE.
     */
    private final CommonFragment[] TAB_FRAGMENTS_SINGLE = new CommonFragment[]{new ControlColorSingleFragment(),
            new ControlMusicFragment(), new TimerFragment()};


    private CommonFragment currentFragment;

    /**
     * Index of the selected page, kept so instantiateItem can tell which recreated page must
     * become currentFragment.
     */
    private int currentFragmentIndex;

    private MyViewPagerAdapter mAdapter;

    /**
     * One WsManager per device MAC; filled in initParams and read by sendMessage and onDestroy.
     */
    private Map<String, WsManager> mServerConnectionMap = new HashMap<>();

    private WsStatusListener ws_listener = new WsStatusListener() {
        // A reply of exactly "200" records that device's light status in AppData and refreshes the
        // visible page; any other text is broadcast locally under the refresh_timer action, with
        // the text as the "msg" extra.
        @Override
        public void onMessage(String mac, String s) {
            if ("200".equals(s)) {
                AppData.getInstance().saveDeviceLightStatus(ControlActivity.this,mac);
                updateUI();
            } else {
                Intent intent = new Intent();
                intent.setAction("com.belrevel.ui.refresh_timer");
                intent.putExtra("msg", s);
                LocalBroadcastManager.getInstance(ControlActivity.this).sendBroadcast(intent);
            }
            Log.i("websocket receive : ", s);
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tablayout_toolbar;
    }

    @Override
    public void initParams() {
        // Registers this activity as AppData's context before any connection is started.
        AppData.getInstance().setmContext(this);

        // With no device list, no socket is opened, and sendMessage then finds no entry and sends
        // nothing.
        if (AppData.getInstance().getmDeviceList() != null) {
            for (Device info : AppData.getInstance().getmDeviceList()) {
                // The map entry is created first so the next two lines can look it up by MAC; the
                // listener is attached before startConnect, so it is in place when the connection
                // begins.
                mServerConnectionMap.put(info.getMac(), WsManager.newBuild(this,info.getMac(), "ws://" + info.getIp() + ":81"));
                mServerConnectionMap.get(info.getMac()).setWsStatusListener(ws_listener);
                mServerConnectionMap.get(info.getMac()).startConnect();
            }
        }

        // Both flags are set on every entry to this screen and are read elsewhere through AppData.
        AppData.getInstance().setNeedToDeleteAllTimer(true);
        AppData.getInstance().setNeedToRefresh(true);
        Log.i("connect", "version = " + AppData.getInstance().getVersion() + "count = " + (AppData.getInstance().getmDeviceList() == null ? 0 : AppData.getInstance().getmDeviceList().size()) + "type = " + SPUtils.getInteger("sp_devicetype", 0));
    }

    @Override
    public void initToolbar() {
        setTitle(getIntent().getStringExtra("name"));
        setLeftImage();
        // The advanced-settings icon is shown for every device type except 2.
        if (SPUtils.getInteger("sp_devicetype", 0) != 2) {
            setRightImage(R.mipmap.senior_setting);
        }
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_toolbar_rightimage).setOnClickListener(this);

        // The type read here must match the one read by the adapter, setPage and the tab listener,
        // or the tab count and the pages would disagree.
        switch (SPUtils.getInteger("sp_devicetype", 0)) {
            default:
                setTabs(mTabLayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
                break;
            case 2:
                setTabs(mTabLayout, getLayoutInflater(), TAB_TITLES_SINGLE, TAB_IMGS_SINGLE);
                break;
        }
        // The adapter is attached after the tabs exist; page swipes move the tab indicator, and
        // tab taps move the pager through the custom listener below.
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new MyViewPagerOnTabSelectedListener(mViewPager));
        // Selects the first page so currentFragment is set as soon as the views exist.
        setPage(0);
    }


    /**
     * 模拟切换fragment
     *
     * @param currentPage
     */
    public void setPage(int currentPage) {
        // currentPage must be a valid index for the current type's array, 0 to 3, or 0 to 2 for
        // type 2; a larger value throws on the array lookup.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
            this.currentFragmentIndex = currentPage;

            // Type 1 takes the RGBW instances, type 2 the single-color set and any other value the
            // RGB set, the same choice the adapter makes.
            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                default:
                    currentFragment = TAB_FRAGMENTS[currentPage];
                    break;
                case 1:
                    currentFragment = TAB_FRAGMENTS2[currentPage];
                    break;
                case 2:
                    currentFragment = TAB_FRAGMENTS_SINGLE[currentPage];
                    break;
            }
        }
    }

    /**
     * set the tab text and tab image
     *
     * @param tabLayout
     * @param inflater
     */
    private void setTabs(TabLayout tabLayout,
                         LayoutInflater inflater, int[] tabTitlees, int[] tabImgs) {
        // Loops over the image array, so tabTitlees must hold at least as many entries; each tab
        // gets a fresh tab_main view with its title and icon.
        for (int i = 0; i < tabImgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.tab_main, null);
            TextView tvTitle = view.findViewById(R.id.tab_text);
            tvTitle.setText(tabTitlees[i]);
            ImageView imgTab = view.findViewById(R.id.tab_image);
            imgTab.setImageResource(tabImgs[i]);
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            case R.id.id_toolbar_rightimage:
                onRightImageClick(v);
                break;
        }
    }

    /**
     * 图形按钮事件
     *
     * @param view
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 图形按钮事件
     *
     * @param view
     */
    private void onRightImageClick(View view) {
        Intent intent = new Intent(ControlActivity.this, HighSettingActivity.class);
        // Only when the mode tab is showing and its own inner page is the custom symphony page
        // does the settings screen get isshowlightnumber set to true; otherwise the extra is
        // absent.
        if (currentFragment instanceof ControlModeFragment) {
            if (((ControlModeFragment) currentFragment).currentFragment instanceof ControlModeCustomSymphonyFragment) {
                intent.putExtra("isshowlightnumber", true);
            }
        }
        startActivity(intent);
    }

    public void updateUI() {
        // Guards the time before setPage or a tab selection has chosen a page; the refresh reaches
        // only the current page.
        if (currentFragment != null) {
            currentFragment.updateUI();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the visible page each time the screen returns to the foreground.
        updateUI();
    }

    @Override
    public void onDestroy() {
        // Stops every socket opened in initParams before the activity is torn down.
        for (Map.Entry<String, WsManager> entry : mServerConnectionMap.entrySet()
                ) {
            entry.getValue().stopConnect();
        }
        super.onDestroy();
    }

    public void sendMessage(Device info, String message) {
        // Sends only when the device, its MAC and the message are present and a socket exists for
        // that MAC; otherwise the message is dropped.
        if (info != null && info.getMac() != null && message != null && mServerConnectionMap != null && mServerConnectionMap.containsKey(info.getMac())) {
            mServerConnectionMap.get(info.getMac()).sendMessage(message);
        }
        // RESULT_OK is set even when nothing was sent, so the caller gets it once any command has
        // been attempted.
        setResult(RESULT_OK);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }

    /**
     * PagerAdapter definition
     *
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared instance from the type's array rather than a new one, so the
            // pager and the tab listener work on the same objects.
            CommonFragment fragment = null;

            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                default:
                    fragment = TAB_FRAGMENTS[position];
                    break;
                case 1:
                    fragment = TAB_FRAGMENTS2[position];
                    break;
                case 2:
                    fragment = TAB_FRAGMENTS_SINGLE[position];
                    break;
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A screen that the system rebuilds gets back the pages it had, not getItem's, so the
            // tab arrays and currentFragment take the page that the pager holds.
            CommonFragment fragment = (CommonFragment) super.instantiateItem(container, position);
            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                default:
                    TAB_FRAGMENTS[position] = fragment;
                    break;
                case 1:
                    TAB_FRAGMENTS2[position] = fragment;
                    break;
                case 2:
                    TAB_FRAGMENTS_SINGLE[position] = fragment;
                    break;
            }
            // Only the page at the selected index replaces currentFragment; other pages created
            // alongside it just update the array.
            if (position == currentFragmentIndex) {
                currentFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Type 2 has three pages; every other type uses the four-tab length, which equals the
            // length of both four-page arrays.
            if (SPUtils.getInteger("sp_devicetype", 0) == 2) {
                return TAB_FRAGMENTS_SINGLE.length;
            } else {
                return TAB_TITLES.length;
            }
        }
    }

    /**
     * TabLayout OnTabSelectedListener definition
     */
    private class MyViewPagerOnTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {
        /**
         * Kept so onTabSelected can switch the pager itself instead of calling the superclass.
         */
        private final ViewPager mViewPager;

        public MyViewPagerOnTabSelectedListener(ViewPager viewPager) {
            super(viewPager);
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Mirrors setPage: switches the page, records its index for instantiateItem and points
            // currentFragment at the type's instance for that position.
            mViewPager.setCurrentItem(tab.getPosition());
            currentFragmentIndex = tab.getPosition();

            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                default:
                    currentFragment = TAB_FRAGMENTS[tab.getPosition()];
                    break;
                case 1:
                    currentFragment = TAB_FRAGMENTS2[tab.getPosition()];
                    break;
                case 2:
                    currentFragment = TAB_FRAGMENTS_SINGLE[tab.getPosition()];
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

}

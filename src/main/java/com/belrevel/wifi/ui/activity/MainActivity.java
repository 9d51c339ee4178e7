/*
 * Hosts three tabbed pages in a pager linked both ways to a TabLayout, and keeps
 * currentFragmentIndex and currentFragment pointing at the visible page so updateUI can refresh
 * it. Tab clicks move the pager through the custom tab listener, and pager moves update the tab
 * strip. The adapter replaces entries of TAB_FRAGMENTS with the fragments the pager really holds.
 * The class also sends HTTP commands to a device's local address, and it turns Back into a trip to
 * the home screen unless the third page can go back.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.entity.Device;
import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.callback.JsonCallbackLocal;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.fragment.DiscoverFragment;
import com.belrevel.wifi.ui.fragment.MyDeviceFragment;
import com.belrevel.wifi.ui.fragment.MyGroupFragment;
import com.belrevel.wifi.ui.fragment.base.ToolbarFragment;
import com.belrevel.wifi.ui.views.widget.NoScrollViewPager;
import com.belrevel.wifi.util.Cmd.AppData;

import org.json.JSONObject;

public class MainActivity extends ToolbarActivity {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    /**
     * The three arrays are indexed together by tab position, so they must keep the same length and
     * order. getCount reads TAB_TITLES, while setTabs loops over TAB_IMGS.
     */
    private final int[] TAB_TITLES = new int[]{R.string.tab_my_mango, R.string.tab_my_group, R.string.find_text};
    private final int[] TAB_IMGS = new int[]{R.drawable.tab_selector_main_device, R.drawable.tab_selector_main_group, R.drawable.tab_selector_main_discover};
    /**
     * These fragments are created with the activity, but instantiateItem may swap them for the
     * instances the fragment manager already holds.
     */
    private final ToolbarFragment[] TAB_FRAGMENTS = new ToolbarFragment[]{new MyDeviceFragment(), new MyGroupFragment(), new DiscoverFragment()};

    public static final String ACTION_FORWARD_ACTIVITY = "com.belrevel.wifi.ui.activity.MainActivity:" + "action_forward_activity_broad_cast";

    private MyViewPagerAdapter mAdapter;
    /**
     * Written by setPage and onTabSelected. instantiateItem reads it to refresh currentFragment
     * when the pager rebuilds that page.
     */
    private int currentFragmentIndex;
    /**
     * Null until setPage runs; updateUI does nothing while it is null.
     */
    private ToolbarFragment currentFragment;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tablayout;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setTabs(mTabLayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Pager moves select the matching tab, which calls the custom tab listener set below. The
        // offscreen limit of 2 set next keeps all three pages alive: from page 0, pages 1 and 2
        // stay attached, and from page 2, pages 0 and 1 do.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        /**
         * 设置ViewPager保存的Fragment个数
         */
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setOnTabSelectedListener(new MyViewPagerOnTabSelectedListener(mViewPager));

        // Starts on the first tab and sets currentFragment, which is null before this call.
        setPage(0);
    }

    /**
     * currentPage must be 0, 1 or 2 because it indexes TAB_FRAGMENTS directly. Before the pager is
     * bound, nothing changes.
     */
    public void setPage(int currentPage) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
            currentFragmentIndex = currentPage;
            currentFragment = TAB_FRAGMENTS[currentPage];
        }
    }

    /**
     * tabTitlees must have at least as many entries as tabImgs. Each tab gets its own inflated
     * view carrying its title and icon.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitlees, int[] tabImgs) {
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
     * On page index 2, the default back runs only when isCanGoBack returns false; on any other
     * page, the default back always runs.
     */
    @Override
    public void onBackPressed() {
        switch (mViewPager.getCurrentItem()) {
            case 2:
                if (!((DiscoverFragment) TAB_FRAGMENTS[2]).isCanGoBack()) {
                    super.onBackPressed();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TAB_FRAGMENTS[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A screen that the system rebuilds gets back the pages it had, not getItem's, so the
            // tab array and currentFragment take the page that the pager holds.
            TAB_FRAGMENTS[position] = (ToolbarFragment) super.instantiateItem(container, position);
            if (position == currentFragmentIndex) {
                currentFragment = TAB_FRAGMENTS[position];
            }
            return TAB_FRAGMENTS[position];
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }

    /**
     * Keeps its own pager reference because onTabSelected does the page change itself instead of
     * calling the parent, and it also records the selected index and fragment.
     */
    private class MyViewPagerOnTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {

        private final ViewPager mViewPager;

        public MyViewPagerOnTabSelectedListener(ViewPager viewPager) {
            super(viewPager);
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
            currentFragmentIndex = tab.getPosition();
            currentFragment = TAB_FRAGMENTS[tab.getPosition()];
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Sends the command as a query parameter of an HTTP GET to the device's own IP. Only on
     * success is the device's light status saved through AppData, keyed by its MAC.
     */
    public void sendMessage(final Device info, String message) {
        OkHttpUtils.get()
                .url("http://"+info.getIp()+"/CMD")
                .addParams("command",message)
                .build()
                .execute(new JsonCallbackLocal() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        AppData.getInstance().saveDeviceLightStatus(MainActivity.this, info.getMac());
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Only the page recorded as current is refreshed; the other pages are not told.
     */
    public void updateUI(){
        if (currentFragment != null){
            currentFragment.updateUI();
        }
    }

    /**
     * Apart from the case on page index 2, Back sends a home intent and consumes the key, so this
     * activity stays in its task instead of finishing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the Discover page's history first.
            if (mViewPager.getCurrentItem() == 2 && ((DiscoverFragment) TAB_FRAGMENTS[2]).isCanGoBack()) {
                return true;
            }
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(home);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}

/*
 * Hosts two mode pages, classic and custom, inside a view pager whose tab strip is built but
 * hidden. Pages change through setPage, or through tab selection, which is kept in sync with the
 * pager. The stored integer "sp_devicetype" decides which page set is used: type 4 takes the array
 * with the symphony custom page, and any other value takes the plain custom page. currentFragment
 * tracks the page in view, and updateUI, which also runs on each resume, is forwarded to it. When
 * the pager creates or restores a page, instantiateItem writes that page back into both arrays.
 */
package com.belrevel.wifi.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.fragment.base.CommonFragment;
import com.belrevel.wifi.ui.views.widget.NoScrollViewPager;
import com.belrevel.wifi.util.SPUtils;

/**
 * 模式控制页（经典 / 自定义），设备类型为 4 时自定义页使用幻彩版本
 */
public class ControlModeFragment extends CommonFragment {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    private MyViewPagerAdapter mAdapter;
    /**
     * getCount uses the title count (2) and setTabs walks the image array, so these two arrays
     * must keep the same length.
     */
    private final int[] TAB_TITLES = new int[]{R.string.tab_my_device, R.string.tab_my_group};
    private final int[] TAB_IMGS = new int[]{R.drawable.tab_my_device_selector, R.drawable.tab_my_group_selector};


    /**
     * Both arrays are created with the fragment, one set per parent instance; the stored device
     * type picks the set that the pager makes its pages from, and instantiateItem then puts the
     * pager's pages into both.
     */
    private final CommonFragment[] TAB_FRAGMENTS = new CommonFragment[]{new ControlModeClassicFragment(), new ControlModeCustomFragment()};
    private final CommonFragment[] TAB_FRAGMENTS2 = new CommonFragment[]{new ControlModeClassicFragment(), new ControlModeCustomSymphonyFragment()};

    /**
     * Null until setPage or instantiateItem sets it. updateUI forwards only to this page.
     */
    public CommonFragment currentFragment;
    /**
     * Remembered so that instantiateItem can tell which newly made page is the current one.
     */
    private int currentFragmentIndex;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tablayout;
    }

    @Override
    public void initViews(View view) {
        // The tabs are created and wired up even though the strip is hidden below. Tab selection
        // therefore still works as a path for page changes made from code.
        setTabs(mTabLayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        mAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // These two listeners sync both ways: a pager change selects the matching tab, and a tab
        // selection moves the pager and updates currentFragment.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new MyViewPagerOnTabSelectedListener(mViewPager));
        mTabLayout.setVisibility(View.GONE);
        // Selects page 0 and sets currentFragment, so updateUI has a target once the views exist.
        setPage(0);

    }


    /**
     * Does nothing until the pager is bound. Outside that, the array lookup throws for any page
     * other than 0 or 1. For example, with type 4 and page 1 it picks TAB_FRAGMENTS2[1], which is
     * the symphony page unless instantiateItem has already stored the pager's own instance there.
     */
    public void setPage(int currentPage) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
            currentFragmentIndex = currentPage;
            // The default of 0 applies when no type is stored, so such devices get the plain
            // custom page.
            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                case 4:
                    this.currentFragment = this.TAB_FRAGMENTS2[currentPage];
                    break;
                default:
                    this.currentFragment = this.TAB_FRAGMENTS[currentPage];
                    break;
            }
        }
    }

    /**
     * Runs once per image; each title is read at the same index, so the titles array must be at
     * least as long.
     */
    private void setTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabTitlees, int[] tabImgs) {
        for (int i = 0; i < tabImgs.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated with no parent because the tab takes the view as its custom view.
            View view = inflater.inflate(R.layout.tab_main, null);
            TextView tvTitle = view.findViewById(R.id.tab_text);
            tvTitle.setText(tabTitlees[i]);
            ImageView imgTab = view.findViewById(R.id.tab_image);
            imgTab.setImageResource(tabImgs[i]);
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
    }


    @Override
    public void updateUI() {
        // Skipped before any page is chosen, so an early resume does nothing.
        if (currentFragment != null) {
            currentFragment.updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this host resumes, the visible page refreshes as well.
        updateUI();
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager asks for a page only when it has none for that position. The
            // device type is read at that moment, and later changes to it don't swap a page that
            // already exists.
            CommonFragment fragment = null;
            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                case 4:
                    fragment = TAB_FRAGMENTS2[position];
                    break;
                default:
                    fragment = TAB_FRAGMENTS[position];
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager keeps the page it first made (or the one the system rebuilt) whatever the
            // stored type is later, so both arrays and currentFragment take the page it holds.
            CommonFragment fragment = (CommonFragment) super.instantiateItem(container, position);
            TAB_FRAGMENTS[position] = fragment;
            TAB_FRAGMENTS2[position] = fragment;
            // Only the page at the current index replaces currentFragment, so creating the
            // neighbouring page doesn't take over updateUI.
            if (position == currentFragmentIndex) {
                currentFragment = fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }

    private class MyViewPagerOnTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {
        private final ViewPager mViewPager;

        public MyViewPagerOnTabSelectedListener(ViewPager viewPager) {
            super(viewPager);
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moves the pager and then repeats setPage's bookkeeping. The device type is read
            // again on each selection.
            mViewPager.setCurrentItem(tab.getPosition());
            currentFragmentIndex = tab.getPosition();
            switch (SPUtils.getInteger("sp_devicetype", 0)) {
                case 4:
                    currentFragment = TAB_FRAGMENTS2[tab.getPosition()];
                    break;
                default:
                    currentFragment = TAB_FRAGMENTS[tab.getPosition()];
                    break;
            }
        }

        /**
         * Nothing extra is needed when a tab loses or regains selection.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}

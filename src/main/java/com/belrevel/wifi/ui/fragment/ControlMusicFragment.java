/*
 * Hosts a music page and a microphone page in a view pager whose tab strip is hidden. Switching
 * happens through setPage, for example when the microphone page's own tab button calls back here.
 * currentFragment and currentFragmentIndex track the visible page. updateUI, which also runs on
 * each resume, passes through to that page. instantiateItem stores the page the pager actually
 * holds, so a page rebuilt by the system replaces the one created with this fragment.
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

/**
 * 音乐控制页（音乐 / 麦克风）
 */
public class ControlMusicFragment extends CommonFragment {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    private MyViewPagerAdapter mAdapter;
    /**
     * getCount comes from the titles (2) and setTabs loops over the images, so both arrays must
     * stay the same length.
     */
    private final int[] TAB_TITLES = new int[]{R.string.tab_music_text, R.string.tab_microphone_text};
    private final int[] TAB_IMGS = new int[]{R.drawable.tab_my_device_selector, R.drawable.tab_my_group_selector};


    /**
     * Created along with this host. instantiateItem may later overwrite either slot with a
     * restored instance.
     */
    private final CommonFragment[] TAB_FRAGMENTS = new CommonFragment[]{new MusicFragment(), new MicrophoneFragment()};

    /**
     * Null until a page is chosen. updateUI and onResume forward to it.
     */
    private CommonFragment currentFragment;
    /**
     * Lets instantiateItem tell which newly made page is the visible one.
     */
    private int currentFragmentIndex;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_tablayout;
    }

    @Override
    public void initViews(View view) {
        // The tabs are built and kept in sync with the pager but hidden, so the user can't tap
        // them.
        setTabs(mTabLayout, getLayoutInflater(), TAB_TITLES, TAB_IMGS);
        mAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.setOnTabSelectedListener(new MyViewPagerOnTabSelectedListener(mViewPager));
        mTabLayout.setVisibility(View.GONE);
        // Starts on the music page and gives updateUI its first target.
        setPage(0);

    }


    /**
     * Ignored before the pager is bound. Any index other than 0 or 1 throws on the array lookup.
     * MicrophoneFragment calls this with 0 to return to the music page.
     */
    public void setPage(int currentPage) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage);
            currentFragmentIndex = currentPage;
            currentFragment = this.TAB_FRAGMENTS[currentPage];
        }
    }

    /**
     * One tab per image, with the title read at the same index. Each tab view is inflated without
     * a parent and set as the tab's custom view.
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


    @Override
    public void updateUI() {
        // Nothing to refresh until a page is chosen.
        if (currentFragment != null) {
            currentFragment.updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming the host refreshes the visible page too.
        updateUI();
    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Used only when the manager has no page for this position yet; otherwise the existing
            // page is reused.
            return TAB_FRAGMENTS[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the system rebuilds comes back in place of getItem's; the tab array and
            // currentFragment take the page that the pager holds.
            TAB_FRAGMENTS[position] = (CommonFragment) super.instantiateItem(container, position);
            // Only the visible position updates currentFragment, so creating the neighbouring page
            // leaves updateUI pointed at the shown one.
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

    private class MyViewPagerOnTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {
        private final ViewPager mViewPager;

        public MyViewPagerOnTabSelectedListener(ViewPager viewPager) {
            super(viewPager);
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moves the pager and then updates the index and currentFragment, the same way setPage
            // does.
            mViewPager.setCurrentItem(tab.getPosition());
            currentFragmentIndex = tab.getPosition();
            currentFragment = TAB_FRAGMENTS[tab.getPosition()];
        }

        /**
         * No extra work is needed when a tab is unselected or reselected.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
}

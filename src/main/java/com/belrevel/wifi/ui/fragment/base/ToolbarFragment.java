/*
 * Base fragment for layouts with a toolbar. After view creation it binds the toolbar views by id
 * and sets up the ImmersionBar status bar, then calls initParams, initToolbar, initViews and
 * initData, so those hooks can use the toolbar fields. The setter methods act on those bound
 * views, updateUI runs each time the fragment is marked visible, and the ImmersionBar is destroyed
 * in onDestroy.
 */
package com.belrevel.wifi.ui.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.belrevel.wifi.R;

/**
 * 封装的Fragment通用类
 */
public abstract class ToolbarFragment extends BaseFragment {

    /**
     * Holds the toolbar container view, not the fragment's root view.
     */
    protected View view;

    protected Toolbar mToolbar;
    protected ImageView mToolbarLeftImage;
    protected TextView mToolbarTitle;
    protected ImageView mToolbarRightImage;

    protected ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first so initToolbar and later hooks find the toolbar fields; each is null
        // if the layout lacks that id.
        initToolbarView(view);
        // 状态栏
        initImmersionBar();
        initParams(savedInstanceState);
        initToolbar(view);
        initViews(view);
        initData(view);
    }

    /**
     * 初始化Toolbar的view
     */
    protected void initToolbarView(View view){
        this.view = view.findViewById(R.id.id_toolbar_view);
        mToolbar = view.findViewById(R.id.id_toolbar);
        mToolbarLeftImage = view.findViewById(R.id.id_toolbar_leftimage);
        mToolbarTitle = view.findViewById(R.id.id_toolbar_title);
        mToolbarRightImage = view.findViewById(R.id.id_toolbar_rightimage);
    }

    /**
     * 标题栏沉浸式(图片放在撑开的状态栏下)
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 在onDestroy中销毁ImmersionBar
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 设置Titile
     */
    public void setTitle(String title){
        mToolbarTitle.setText(title);
    }

    /**
     * 设置左边显示图片
     */
    public void setLeftImage(){
        mToolbarLeftImage.setVisibility(View.VISIBLE);
    }

    /**
     * 设置左边显示图片
     */
    public void setLeftImage(int resId){
        // A non-positive id keeps the current image; the image is shown either way and its click
        // finishes mActivity.
        if(resId > 0){
            mToolbarLeftImage.setImageResource(resId);
        }
        mToolbarLeftImage.setVisibility(View.VISIBLE);
        mToolbarLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * 设置右边显示图片
     */
    public void setRightImage(int resId){
        // A non-positive id changes nothing, and the image keeps its current visibility.
        if(resId > 0){
            mToolbarRightImage.setImageResource(resId);
            mToolbarRightImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始参数
     */
    public void initParams(Bundle savedInstance){}

    /**
     * 设置Toolbar的属性
     */
    public void initToolbar(View view){}

    /**
     * 初始化控件
     */
    public void initViews(View view){}

    /**
     * 初始化数据
     */
    public void initData(View view){}

    /**
     * 更新UI
     */
    public void updateUI(){}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 判断是否可见
        if(isVisibleToUser){
            updateUI();
        }
    }

}

/*
 * Base fragment that, once its view exists, calls initParams, initViews and initData in that
 * order, and calls updateUI each time the fragment is marked visible; subclasses override only the
 * hooks they need.
 */
package com.belrevel.wifi.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

/**
 * 封装的Fragment通用类
 */
public abstract class CommonFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Receives null on first creation and the saved bundle after a restore.
        initParams(savedInstanceState);
        initViews(view);
        initData(view);
    }

    /**
     * 初始参数
     */
    public void initParams(Bundle savedInstance) {
    }

    /**
     * 初始化控件
     */
    public void initViews(View view) {
    }

    /**
     * 初始化数据
     */
    public void initData(View view) {
    }

    /**
     * 更新UI
     */
    public void updateUI() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 判断是否可见
        if (isVisibleToUser) {
            updateUI();
        }
    }

}

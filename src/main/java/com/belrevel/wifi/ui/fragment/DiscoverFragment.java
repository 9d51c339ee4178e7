package com.belrevel.wifi.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.fragment.base.ToolbarFragment;

/**
 * Discover tab: a web page; Back walks its history first.
 */
public class DiscoverFragment extends ToolbarFragment {

    /**
     * Stays null until initViews runs; isCanGoBack checks for this.
     */
    private WebView mWebView;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_discover;
    }

    @Override
    public void initToolbar(View view) {
        setTitle(getResources().getString(R.string.find_text));
    }

    @Override
    public void initViews(View view) {
        // The page is loaded once, when the views are created.
        mWebView = view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the tab rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The address comes from a string resource rather than from the launching intent.
        mWebView.loadUrl(getString(R.string.discover_url));
    }

    /**
     * Goes one page back and returns true when the page has history; false lets the activity
     * handle Back.
     */
    public boolean isCanGoBack() {
        // With no WebView yet or no history, Back is left to the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view).statusBarDarkFont(true, 0.2f).init();
    }
}

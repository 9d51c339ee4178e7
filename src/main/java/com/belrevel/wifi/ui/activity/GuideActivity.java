package com.belrevel.wifi.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;

/**
 * Web page screen: shows extra "url" under the title from extra "name"; the left image goes back.
 */
public class GuideActivity extends ToolbarActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    public void initToolbar() {
        setTitle(getIntent().getStringExtra("name"));
        setLeftImage();
        // setLeftImage only shows the image, so this screen attaches its own back action here.
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initImmersionBar() {
        // super creates mImmersionBar, which must exist before it is configured. The base onCreate
        // has already looked up view by this point; it is null if the layout has no
        // id_toolbar_view.
        super.initImmersionBar();
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
}

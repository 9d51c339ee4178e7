/*
 * Shows the app's about screen. It sets a title with a back button that finishes the activity, and
 * displays the installed version name read from the package manager.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;

public class AboutActivity extends ToolbarActivity {

    @BindView(R.id.id_version)
    TextView mVersionView;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_about;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.about_text));
        setLeftImage();
        mToolbarLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        // getPackageInfo returns null when the package lookup fails, and the version text is then
        // left unset; otherwise the text is "v" followed by versionName.
        PackageInfo packageinfo = this.getPackageInfo(this);
        if (packageinfo != null){
            mVersionView.setText("v"+packageinfo.versionName);
        }

    }

    /**
     * Looks up this app's own package with flags 0; a NameNotFoundException is printed and yields
     * null.
     */
    public static PackageInfo getPackageInfo(Context context){
        PackageInfo pi = null;

        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs after the superclass setup so these settings apply to the same mImmersionBar: dark
        // status-bar font and keyboard handling enabled.
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true,0.2f)
                .keyboardEnable(true)
                .init();
    }
}

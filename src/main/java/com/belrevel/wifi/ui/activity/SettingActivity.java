/*
 * Shows the signed-in user's name and avatar from shared preferences and offers a button that
 * either opens the login screen or signs the user out, plus three rows that open the guide, about
 * and try-out screens. Whether a user is signed in is decided only by whether the "sp_id"
 * preference is empty or null. The same test picks the button label in initViews and the button's
 * action in onButtonClick. Signing out blanks five preference keys, drops any valid WeChat or
 * Facebook authorization held by ShareSDK, opens the login screen and then finishes every activity
 * in the application's activity list.
 */
package com.belrevel.wifi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrevel.wifi.R;
import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.app.GlideApp;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.util.SPUtils;
import com.belrevel.wifi.util.UIUtil.StringUtil;

import java.util.List;

/**
 * Every click target registered in initViews routes through onClick, so a new row needs both a
 * listener there and a case in onClick.
 */
public class SettingActivity extends ToolbarActivity implements View.OnClickListener {
    @BindView(R.id.id_button)
    TextView submitButton;
    @BindView(R.id.name)
    TextView nameText;
    @BindView(R.id.image)
    ImageView avatar;

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.setting_title_text));
        setLeftImage();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_button).setOnClickListener(this);
        findViewById(R.id.row1).setOnClickListener(this);
        findViewById(R.id.row2).setOnClickListener(this);
        findViewById(R.id.row3).setOnClickListener(this);

        // The label is chosen once here from "sp_id" and is not recomputed elsewhere in this
        // class, so it reflects the sign-in state at the time the views were set up.
        if (StringUtil.isEmptyOrNull(SPUtils.getString("sp_id"))) {
            submitButton.setText(getResources().getString(R.string.btn_login_text));
        } else {
            submitButton.setText(getResources().getString(R.string.btn_logout_text));
        }
    }

    @Override
    public void initData() {
        nameText.setText(SPUtils.getString("sp_username"));

        String head = SPUtils.getString("sp_userhead");

        // With no stored head URL, the bundled avatar is loaded without cropping; with a URL, the
        // remote image is circle-cropped and the bundled avatar shows as a placeholder until it
        // arrives.
        if (StringUtil.isEmptyOrNull(head)) {
            GlideApp.with(this).load(R.mipmap.avatar).into(avatar);
        } else {
            GlideApp.with(this)
                    .load(head)
                    .circleCrop()
                    .placeholder(R.mipmap.avatar)
                    .into(avatar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_button:
                onButtonClick(v);
                break;
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            case R.id.row1:
                // The guide and try-out screens get the same two extras, "name" and "url", taken
                // from string resources, so both read the same keys.
                Intent guideIntent = new Intent(this, GuideActivity.class);
                guideIntent.putExtra("name", getResources().getString(R.string.user_guide));
                guideIntent.putExtra("url", getResources().getString(R.string.guide_url));
                startActivity(guideIntent);
                break;
            case R.id.row2:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.row3:
                Intent tryIntent = new Intent(this, ExperienceActivity.class);
                tryIntent.putExtra("name", getResources().getString(R.string.user_try));
                tryIntent.putExtra("url", getResources().getString(R.string.try_url));
                startActivity(tryIntent);
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onButtonClick(View view) {
        // An empty "sp_id" means nobody is signed in, so the button opens login with request code
        // 100 instead of signing out.
        if (StringUtil.isEmptyOrNull(SPUtils.getString("sp_id"))) {
            startActivityForResult(new Intent(this, LoginActivity.class), 100);
        } else {
            // Keys are overwritten with empty strings rather than removed; isEmptyOrNull treats
            // both the same, so every later check sees a signed-out user.
            SPUtils.put("sp_token", "");
            SPUtils.put("sp_userid", "");
            SPUtils.put("sp_id", "");
            SPUtils.put("sp_username", "");
            SPUtils.put("sp_userhead", "");

            // 移除第三方登录认证
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            // removeAccount is only called on platforms whose authorization is still valid, so a
            // platform never used for sign-in is left untouched.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform = ShareSDK.getPlatform(Facebook.NAME);
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }

            // Login is started before the activity list is finished, so the app still has a screen
            // to show once the others close.
            startActivity(new Intent(this, LoginActivity.class));

            List<Activity> list = ApplicationContextHolder.getmApplication().getActivityList();
            for (Activity a : list) {
                a.finish();
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The toolbar is used as the immersion title bar, so it is padded below the status bar.
        mImmersionBar.titleBar(mToolbar)
                .statusBarColorTransformEnable(false)
                .init();
    }
}

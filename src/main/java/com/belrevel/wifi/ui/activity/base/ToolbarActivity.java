package com.belrevel.wifi.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrevel.wifi.R;
import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.receiver.NetworkConnectChangedReceiver;
import com.belrevel.wifi.ui.activity.MainActivity;
import com.belrevel.wifi.ui.activity.MainLinkDirectActivity;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of every screen: binds the layout, looks up the shared toolbar views (any may be absent)
 * and runs initParams -> initToolbar -> initViews -> initData. The resumed screen receives the
 * network changes reported by NetworkConnectChangedReceiver.
 */
public abstract class ToolbarActivity extends AppCompatActivity implements NetworkConnectChangedReceiver.NetEvevt {

    /**
     * Listener read by NetworkConnectChangedReceiver: the screen resumed last.
     */
    public static NetworkConnectChangedReceiver.NetEvevt evevt;

    /**
     * Status-bar placeholder that subclasses pass to ImmersionBar. This and the toolbar fields
     * below stay null when the layout lacks the id.
     */
    protected View view;
    protected Toolbar mToolbar;
    protected ImageView mToolbarLeftImage;
    protected TextView mToolbarTitle;
    protected ImageView mToolbarRightImage;
    protected TextView mToolbarRightText;

    protected ImmersionBar mImmersionBar;

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the application for the screen's lifetime; onDestroy removes it again.
        ApplicationContextHolder.getmApplication().addActivity(this);
        setContentView(getLayoutRes());
        // ButterKnife looks views up in the window, so it must run after setContentView.
        mUnbinder = ButterKnife.bind(this);

        view = findViewById(R.id.id_toolbar_view);
        mToolbar = findViewById(R.id.id_toolbar);
        mToolbarLeftImage = findViewById(R.id.id_toolbar_leftimage);
        mToolbarTitle = findViewById(R.id.id_toolbar_title);
        mToolbarRightImage = findViewById(R.id.id_toolbar_rightimage);
        mToolbarRightText = findViewById(R.id.id_toolbar_righttext);

        // The immersion bar is created before the hooks, so subclass init steps can use
        // mImmersionBar. The hooks run in a fixed order, letting later steps rely on parameters
        // read in initParams.
        initImmersionBar();
        initParams();
        initToolbar();
        initViews();
        initData();
    }

    public abstract int getLayoutRes();

    public void initParams() {
    }

    public void initToolbar() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    /**
     * Only shows the left image; each screen attaches its own click listener.
     */
    public void setLeftImage() {
        if (mToolbarLeftImage != null) {
            mToolbarLeftImage.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImage(int resId) {
        // An id of 0 or less counts as no image and leaves the view as it was.
        if (resId > 0 && mToolbarRightImage != null) {
            mToolbarRightImage.setImageResource(resId);
            mToolbarRightImage.setVisibility(View.VISIBLE);
        }
    }

    public void setRightText(String text) {
        if (mToolbarRightText != null) {
            mToolbarRightText.setText(text);
            mToolbarRightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The last resumed screen takes over as listener. A paused screen keeps receiving events
        // until another screen resumes or it is destroyed.
        evevt = this;
    }

    /**
     * On a device's own access point the direct-link screen opens; on any other network the app
     * counts as on Wi-Fi (and only there), and after a Wi-Fi setup it goes back to the home screen.
     */
    @Override
    public void onNetChange(boolean isMango, String name) {
        ApplicationContextHolder app = ApplicationContextHolder.getmApplication();
        app.mIsNetWifi = !isMango;
        if (isMango) {
            // Avoids stacking a second direct-link screen when that screen is already the
            // listener.
            if (!(this instanceof MainLinkDirectActivity)) {
                startActivity(new Intent(this, MainLinkDirectActivity.class));
            }
        } else {
            if (app.mIsNetConfig) {
                // The flag is cleared before navigating, so a repeated network change does not
                // reopen the home screen.
                app.mIsNetConfig = false;
                Intent intent = new Intent(this, MainActivity.class);
                // Returns to an existing home screen in the task and closes the screens above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only if it is still this screen, since another may have resumed
        // since.
        if (evevt == this) {
            evevt = null;
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Unbinding twice throws, so the binder is dropped after its single use.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        ApplicationContextHolder.getmApplication().removeActivity(this);
        // super runs last, after this screen's own references are released.
        super.onDestroy();
    }
}

/*
 * Lets the user pick one of five device types and returns the choice to the calling activity. A
 * click on each row maps to a zero-based index, row1 to 0 through row5 to 4. The index is returned
 * under the "data" extra with RESULT_OK, and the screen closes. The back image closes it without a
 * result.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belrevel.wifi.R;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;

public class DeviceTypeActivity extends ToolbarActivity implements View.OnClickListener {

    @Override
    public int getLayoutRes() {
        return R.layout.activity_device_type;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.choose_device_type));
        setLeftImage();
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.row1).setOnClickListener(this);
        findViewById(R.id.row2).setOnClickListener(this);
        findViewById(R.id.row3).setOnClickListener(this);
        findViewById(R.id.row4).setOnClickListener(this);
        findViewById(R.id.row5).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            case R.id.row1:
                choose(0);
                break;
            case R.id.row2:
                choose(1);
                break;
            case R.id.row3:
                choose(2);
                break;
            case R.id.row4:
                choose(3);
                break;
            case R.id.row5:
                choose(4);
                break;
            default:
                break;
        }
    }

    /**
     * The result is set before finish so the caller receives it; for example, tapping row3 returns
     * data 2.
     */
    private void choose(int type) {
        Intent intent = new Intent();
        intent.putExtra("data",type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * setResult is never called here, so the caller gets Android's default RESULT_CANCELED with no
     * data.
     */
    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Sets dark status bar text over the base class's status bar view and lets the layout adjust
     * for the keyboard.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(view)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();
    }
}

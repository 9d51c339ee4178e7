/*
 * A form that sets a new password for the account whose username comes in the starting intent's
 * "data" extra. The submit button is enabled once both password fields hold text, and whether they
 * match is checked only on click. On a match it sends a GET request through OkHttpUtils with the
 * MD5 hex of the password and mode "2". A reply with a non-empty "msg" is shown as a toast and
 * closes the screen, and a reply without "msg" shows a success string and closes it too. onDestroy
 * hides the soft keyboard for both fields.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.belrevel.wifi.R;
import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.callback.JsonCallbackMob;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.EncryptUtils;
import com.belrevel.wifi.util.UIUtil.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends ToolbarActivity implements View.OnClickListener{

    @BindView(R.id.id_button)
    TextView submitButton;
    @BindView(R.id.id_text_password_new)
    EditText passwordEditTextNew;
    @BindView(R.id.id_text_password_repeat)
    EditText passwordEditTextRepeat;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.find_password_hint));
        setLeftImage();
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_button).setOnClickListener(this);

        // One watcher is shared by both fields, so an edit in either one checks both again.
        passwordEditTextNew.addTextChangedListener(mSubmietButtonEnable);
        passwordEditTextRepeat.addTextChangedListener(mSubmietButtonEnable);
    }

    private TextWatcher mSubmietButtonEnable = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
        @Override
        public void afterTextChanged(Editable arg0) {

            // Only checks that both fields are non-empty. For example, "abc" and "abd" still
            // enable the button, and the click then shows the mismatch toast.
            if(passwordEditTextNew.getText() != null &&
                    passwordEditTextNew.getText().toString().length() > 0 &&
                    passwordEditTextRepeat.getText() != null &&
                    passwordEditTextRepeat.getText().toString().length() > 0 ){

                submitButton.setBackgroundResource(R.drawable.btn_radius_color);
                submitButton.setEnabled(true);
            }else{
                submitButton.setBackgroundResource(R.drawable.btn_radius_color_light);
                submitButton.setEnabled(false);
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_button:
                onButtonClick(v);
                break;
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onButtonClick(View view) {
        // The comparison is exact with no trimming, so "abc " and "abc" count as different.
        if(!passwordEditTextNew.getText().toString().equals(passwordEditTextRepeat.getText().toString())){
            Toast.makeText(this,getResources().getString(R.string.the_password_not_same),Toast.LENGTH_SHORT).show();
        }else{
            LoadingView.showWaiting(this);
            OkHttpUtils
                    .get()
                    .url("https://apicloud.mob.com/user/password/change")
                    .addParams("key", "YOUR_MOB_APP_KEY")
                    .addParams("username", getIntent().getStringExtra("data"))
                    .addParams("newPassword", EncryptUtils.encryptMD5ToString(passwordEditTextRepeat.getText().toString()))
                    .addParams("mode", "2")
                    .build()
                    .execute(new JsonCallbackMob() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                LoadingView.hideWaiting(ResetPasswordActivity.this);
                                // When "msg" is empty the screen stays open with the loading view
                                // hidden; when it has text, that text is shown to the user.
                                String msg = result.getString("msg");
                                if (!StringUtil.isEmptyOrNull(msg)){
                                    Toast.makeText(ResetPasswordActivity.this,
                                            result.getString("msg"), Toast.LENGTH_SHORT).show();
                                    ResetPasswordActivity.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The reply said the change was made, though it had no message.
                                Toast.makeText(ResetPasswordActivity.this,
                                        getResources().getString(R.string.modify_password_success), Toast.LENGTH_SHORT).show();
                                ResetPasswordActivity.this.finish();
                            }
                        }

                        @Override
                        public void onFinished() {
                            // hideWaiting is called both here and in onSuccess, so it has to cope
                            // with being called when the loading view is already hidden.
                            LoadingView.hideWaiting(ResetPasswordActivity.this);
                        }
                    });
        }
    }

    @Override
    public void onDestroy(){
        // Hides the keyboard using each field's window token before super.onDestroy runs.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEditTextNew.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEditTextRepeat.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pushes the toolbar below the status bar and colours the bar with the primary colour.
        mImmersionBar.titleBarMarginTop(R.id.id_toolbar).statusBarColor(R.color.colorPrimary).keyboardEnable(true).init();
    }
}

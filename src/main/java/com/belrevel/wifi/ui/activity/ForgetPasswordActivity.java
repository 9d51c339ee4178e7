/*
 * Lets a user reset a forgotten password in two steps: request a verification code for an email
 * address, then submit that code with a new password. One TextWatcher on all three inputs enables
 * the submit button only when the email passes ValidateUtil.isEmail and both the code and password
 * fields are non-empty, so the change request can only start from a complete form. Each request
 * shows a waiting dialog and hides it in both onSuccess and onFinished. A successful change closes
 * the screen, while the code request only shows the server's message.
 */
package com.belrevel.wifi.ui.activity;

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
import com.belrevel.wifi.ui.views.widget.ClearEditText;
import com.belrevel.wifi.util.EncryptUtils;
import com.belrevel.wifi.util.UIUtil.StringUtil;
import com.belrevel.wifi.util.UIUtil.ValidateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends ToolbarActivity implements View.OnClickListener{

    @BindView(R.id.id_text_email) ClearEditText emailEditText;
    @BindView(R.id.id_text_password) EditText passwordEditText;
    @BindView(R.id.id_text_code) EditText codeEditText;
    /**
     * Starts in whatever state the layout gives it; after that, mSubmietButtonEnable sets its
     * enabled state and background on every edit of any input.
     */
    @BindView(R.id.id_button) TextView submitButton;
    @BindView(R.id.id_send_code) TextView sendButton;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.find_password_hint));
        setLeftImage();

    }

    @Override
    public void initViews() {
        // The back image, the send-code link and the submit button all go through onClick. The
        // same watcher goes on all three inputs, so editing any one of them re-checks the whole
        // form.
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_send_code).setOnClickListener(this);
        findViewById(R.id.id_button).setOnClickListener(this);
        emailEditText.addTextChangedListener(mSubmietButtonEnable);
        codeEditText.addTextChangedListener(mSubmietButtonEnable);
        passwordEditText.addTextChangedListener(mSubmietButtonEnable);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; an id not listed here is ignored.
        switch (v.getId())
        {
            case R.id.id_button:
                onButtonClick(v);
                break;
            case R.id.id_toolbar_leftimage:
                onBackClick(v);
                break;
            case R.id.id_send_code:
                onSendClick(v);
                break;
        }
    }

    private TextWatcher mSubmietButtonEnable = new TextWatcher()
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Checks all three fields on every edit, not just the one that changed. For example, a
            // valid email, code "1234" and any non-empty password enable the button, while a
            // malformed email keeps it disabled even when the other two fields are filled.
            if(emailEditText.getText() != null && ValidateUtil.isEmail(emailEditText.getText().toString())
                    && codeEditText.getText() != null && codeEditText.getText().toString().length() > 0
                    && passwordEditText.getText() != null && passwordEditText.getText().toString().length() > 0)
            {
                // The background is swapped together with the enabled flag, so the button always
                // looks the way it behaves.
                submitButton.setBackgroundResource(R.drawable.btn_radius_color);
                submitButton.setEnabled(true);
            }else {
                submitButton.setBackgroundResource(R.drawable.btn_radius_color_light);
                submitButton.setEnabled(false);
            }
        }
    };

    /**
     * Requests a verification code for the trimmed email with a GET. Unlike submit, this link is
     * not tied to the email check, so the address is sent as typed, apart from trimming.
     */
    private void onSendClick(View view)
    {
        // The dialog is hidden in onSuccess and again in onFinished, so paths that never reach
        // onSuccess still dismiss it.
        LoadingView.showWaiting(ForgetPasswordActivity.this);

        String url = "https://apicloud.mob.com/user/password/retrieve";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("key", "YOUR_MOB_APP_KEY")
                .addParams("username", emailEditText.getText().toString().trim())
                .build()
                .execute(new JsonCallbackMob() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            LoadingView.hideWaiting(ForgetPasswordActivity.this);
                            // Shows the server's msg only when it is non-empty. A reply without
                            // msg makes getString throw JSONException, which is only logged, so
                            // the user just sees the dialog close.
                            if (!StringUtil.isEmptyOrNull(response.getString("msg")))
                            {
                                Toast.makeText(ForgetPasswordActivity.this,response.getString("msg") ,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {
                        LoadingView.hideWaiting(ForgetPasswordActivity.this);
                    }
                });
    }

    /**
     * Submits the change. The code typed by the user goes in the oldPassword parameter, the new
     * password is hashed with EncryptUtils.encryptMD5ToString before sending, and mode is fixed at
     * "2".
     */
    private void onButtonClick(View view)
    {
        LoadingView.showWaiting(ForgetPasswordActivity.this);

        String url = "https://apicloud.mob.com/user/password/change";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("key", "YOUR_MOB_APP_KEY")
                .addParams("username", emailEditText.getText().toString().trim())
                .addParams("oldPassword", codeEditText.getText().toString())
                .addParams("newPassword", EncryptUtils.encryptMD5ToString(passwordEditText.getText().toString()))
                .addParams("mode", "2")
                .build()
                .execute(new JsonCallbackMob() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The dialog is hidden before finish() so it does not outlive the
                        // activity; the toast still shows after the screen closes.
                        LoadingView.hideWaiting(ForgetPasswordActivity.this);
                        Toast.makeText(ForgetPasswordActivity.this,getResources().getString(R.string.modify_password_success) ,
                                Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFinished() {
                        LoadingView.hideWaiting(ForgetPasswordActivity.this);
                    }
                });
    }

    /**
     * The toolbar back image closes this screen, returning to whatever screen opened it.
     */
    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    public void onDestroy() {
        // Hides the soft keyboard for each input's window before teardown, so it does not stay on
        // screen after the activity closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Places the toolbar below the status bar, tints the status bar with the primary color,
        // and enables keyboard handling so the layout can react when the keyboard opens.
        mImmersionBar
                .titleBarMarginTop(R.id.id_toolbar)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }
}

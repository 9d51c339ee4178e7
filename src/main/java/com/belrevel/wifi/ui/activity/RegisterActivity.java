/*
 * A sign-up form. The submit button is enabled only while the email field holds a valid address
 * and the password field is not empty. Submitting sends a GET request through OkHttpUtils with the
 * trimmed email as both username and email, plus the MD5 hex of the password. A reply whose
 * "result" is not empty closes the screen and shows a success toast. The loading view is shown on
 * click and hidden from both callback methods, and onDestroy hides the soft keyboard for both
 * fields.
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
import com.belrevel.wifi.app.ApplicationContextHolder;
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

public class RegisterActivity extends ToolbarActivity implements View.OnClickListener{

    @BindView(R.id.id_button)
    TextView submitButton;
    @BindView(R.id.id_text_email)
    ClearEditText emailEditText;
    @BindView(R.id.id_text_password)
    EditText passwordEditText;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_register;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.register_title_page));
        setLeftImage();
    }

    @Override
    public void initViews() {
        findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
        findViewById(R.id.id_button).setOnClickListener(this);

        // One watcher is shared by both fields, so an edit in either one checks both again.
        emailEditText.addTextChangedListener(mSubmietButtonEnable);
        passwordEditText.addTextChangedListener(mSubmietButtonEnable);
    }

    private TextWatcher mSubmietButtonEnable = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {

            if(emailEditText.getText() != null &&
                    ValidateUtil.isEmail(emailEditText.getText().toString()) &&
                    passwordEditText.getText() != null &&
                    passwordEditText.getText().toString().length() > 0){

                submitButton.setBackgroundResource(R.drawable.btn_radius_color);
                submitButton.setEnabled(true);
            }else{
                submitButton.setBackgroundResource(R.drawable.btn_radius_color_light);
                submitButton.setEnabled(false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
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

    /**
     * The email is trimmed but the password is not: it is hashed exactly as typed, so a trailing
     * space changes the hash.
     */
    private void onButtonClick(View view) {
        LoadingView.showWaiting(this);

        OkHttpUtils
                .get()
                .url("https://apicloud.mob.com/user/rigister")
                .addParams("key", "YOUR_MOB_APP_KEY")
                .addParams("username", emailEditText.getText().toString().trim())
                .addParams("password", EncryptUtils.encryptMD5ToString(passwordEditText.getText().toString()))
                .addParams("email", emailEditText.getText().toString().trim())
                .build()
                .execute(new JsonCallbackMob() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            LoadingView.hideWaiting(RegisterActivity.this);
                            // A missing "result" key throws JSONException, which is caught and
                            // only logged, and an empty uid leaves the screen open. In both cases
                            // the loading view has already been hidden.
                            String uid = result.getString("result");
                            if (!StringUtil.isEmptyOrNull(uid)){
                                RegisterActivity.this.finish();
                                // The toast uses the application context because the activity has
                                // just been told to finish.
                                Toast.makeText(ApplicationContextHolder.getContext(),
                                        RegisterActivity.this.getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // hideWaiting is called both here and in onSuccess, so it has to cope with
                        // being called when the loading view is already hidden.
                        LoadingView.hideWaiting(RegisterActivity.this);
                    }
                });
    }

    @Override
    public void onDestroy(){
        // Hides the keyboard using each field's window token before super.onDestroy runs.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pushes the toolbar below the status bar and colours the bar with the primary colour.
        mImmersionBar.titleBarMarginTop(R.id.id_toolbar).statusBarColor(R.color.colorPrimary).keyboardEnable(true).init();
    }
}

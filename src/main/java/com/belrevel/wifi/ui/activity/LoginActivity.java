/*
 * Signs a user in by one of three routes: email and password against a remote login service, a
 * WeChat or Facebook authorization through ShareSDK, or skipping login. Each route writes the same
 * five preference keys (token, user id, id, user name, head image) before opening MainActivity and
 * finishing. One TextWatcher on both input fields decides whether the submit button is enabled,
 * and onClick dispatches every tappable view by its id. Back is turned into a trip to the home
 * screen, so this screen stays in its task rather than closing.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.belrevel.wifi.R;
import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.callback.JsonCallbackMob;
import com.belrevel.wifi.thirdlogin.LoginApi;
import com.belrevel.wifi.thirdlogin.OnLoginListener;
import com.belrevel.wifi.thirdlogin.UserInfo;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.ui.views.widget.ClearEditText;
import com.belrevel.wifi.util.EncryptUtils;
import com.belrevel.wifi.util.SPUtils;
import com.belrevel.wifi.util.UIUtil.StringUtil;
import com.belrevel.wifi.util.UIUtil.ValidateUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends ToolbarActivity implements View.OnClickListener {

    @BindView(R.id.id_text_email)
    ClearEditText emailEditText;
    @BindView(R.id.id_text_password)
    EditText passwordEditText;
    @BindView(R.id.id_button)
    TextView submitButton;
    @BindView(R.id.id_forgetpassword)
    TextView mForgetPasswordTextView;
    @BindView(R.id.id_nologin)
    TextView mNoLoginTextView;

    /**
     * Both fields share this watcher, so editing either one re-checks both. The button is enabled
     * only when the email text passes ValidateUtil.isEmail and the password has at least one
     * character. For example, a valid email with an empty password gives the light background and
     * a disabled button.
     */
    private TextWatcher mSubmietButtonEnable = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (emailEditText.getText() != null && ValidateUtil.isEmail(emailEditText.getText().toString())
                    && passwordEditText.getText() != null && passwordEditText.getText().toString().length() > 0) {
                submitButton.setBackgroundResource(R.drawable.btn_radius_color);
                submitButton.setEnabled(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_radius_color_light);
                submitButton.setEnabled(false);
            }
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void initToolbar() {
        setTitle(getResources().getString(R.string.btn_login_text));
    }


    /**
     * The ids wired here must match the cases in onClick. The watcher only runs after an edit, so
     * until the first keystroke the submit button keeps whatever state the layout gives it.
     */
    @Override
    public void initViews() {
        findViewById(R.id.id_forgetpassword).setOnClickListener(this);
        findViewById(R.id.id_nologin).setOnClickListener(this);
        findViewById(R.id.id_register).setOnClickListener(this);
        findViewById(R.id.id_button).setOnClickListener(this);
        findViewById(R.id.id_wechat).setOnClickListener(this);
        findViewById(R.id.id_facebook).setOnClickListener(this);
        emailEditText.addTextChangedListener(mSubmietButtonEnable);
        passwordEditText.addTextChangedListener(mSubmietButtonEnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_forgetpassword:
                onForgetPasswordClick(v);
                break;
            case R.id.id_nologin:
                onNoLoginImageClick(v);
                break;
            case R.id.id_register:
                onRegisterClick(v);
                break;
            case R.id.id_button:
                onButtonClick(v);
                break;
            case R.id.id_wechat:
                login(Wechat.NAME);
                break;
            case R.id.id_facebook:
                login(Facebook.NAME);
                break;
            default:
                break;
        }
    }

    private void onForgetPasswordClick(View view) {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Continuing without login stores empty strings under every session key, so values left from
     * an earlier sign-in are overwritten before MainActivity opens. finish() takes this screen out
     * of the back stack.
     */
    private void onNoLoginImageClick(View view) {

        SPUtils.put("sp_token", "");
        SPUtils.put("sp_userid", "");
        SPUtils.put("sp_id", "");
        SPUtils.put("sp_username", "");
        SPUtils.put("sp_userhead", "");

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void onRegisterClick(View view) {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * The waiting view shown here is hidden in onFinished, and also on success before navigation.
     * The username is sent trimmed, while the password is sent untrimmed and only in the form
     * EncryptUtils.encryptMD5ToString returns.
     */
    private void onButtonClick(View view) {
        LoadingView.showWaiting(this);

        OkHttpUtils.get().url("https://apicloud.mob.com/user/login")
                .addParams("key", "YOUR_MOB_APP_KEY")
                .addParams("username", emailEditText.getText().toString().trim())
                .addParams("password", EncryptUtils.encryptMD5ToString(passwordEditText.getText().toString()))
                .build()
                .execute(new JsonCallbackMob() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // Expects a nested object named result that holds token and uid. If
                            // either is absent, getJSONObject or getString throws, the stack trace
                            // is printed, and nothing is stored or opened.
                            JSONObject loginResult = result.getJSONObject("result");
                            String token = loginResult.getString("token");
                            String uid = loginResult.getString("uid");
                            SPUtils.put("sp_token", token);
                            SPUtils.put("sp_userid", uid);
                            // The trimmed email is saved as both the id and the user name. The
                            // head image is cleared because this route supplies none.
                            SPUtils.put("sp_id", emailEditText.getText().toString().trim());
                            SPUtils.put("sp_username", emailEditText.getText().toString().trim());
                            SPUtils.put("sp_userhead", "");
                            LoadingView.hideWaiting(LoginActivity.this);
                            // The keys are written before this check, so an empty uid still leaves
                            // the token stored while the screen stays open with a failure toast.
                            if (!StringUtil.isEmptyOrNull(uid)) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(ApplicationContextHolder.getContext(), getResources().getString(R.string.failed_text), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {
                        LoadingView.hideWaiting(LoginActivity.this);
                    }
                });
    }

    /**
     * Any still-valid authorization for the platform is removed first, so the user authorizes
     * again instead of reusing the stored session. The waiting view shown here is hidden only
     * inside onLogin.
     */
    private void login(final String platformName) {

        LoadingView.showWaiting(this);

        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            // Maps each platform's user fields onto the same keys the email route writes. WeChat
            // supplies unionid for both ids, plus nickname and headimgurl. Facebook supplies id,
            // name and a nested picture.data.url. The head key is cleared first so it stays empty
            // when a platform gives no picture.
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                LoadingView.hideWaiting(LoginActivity.this);
                SPUtils.put("sp_userhead", "");
                if (Wechat.NAME.equals(platform)) {
                    SPUtils.put("sp_userid", res.get("unionid"));
                    SPUtils.put("sp_id", res.get("unionid"));
                    SPUtils.put("sp_username", res.get("nickname"));
                    SPUtils.put("sp_userhead", res.get("headimgurl"));
                }

                if (Facebook.NAME.equals(platform)) {
                    SPUtils.put("sp_userid", res.get("id"));
                    SPUtils.put("sp_id", res.get("id"));
                    SPUtils.put("sp_username", res.get("name"));
                    // Each level of the picture map is checked for presence and null before the
                    // next cast, so a missing picture or data entry leaves the head image empty.
                    if (res.containsKey("picture")) {
                        HashMap pictmp = (HashMap) res.get("picture");
                        if (pictmp != null && pictmp.containsKey("data")) {
                            HashMap datatmp = (HashMap) pictmp.get("data");
                            if (datatmp != null && datatmp.containsKey("url")) {
                                SPUtils.put("sp_userhead", datatmp.get("url"));
                            }
                        }
                    }
                }

                // Navigation runs for any platform name, including one that matches neither
                // branch; in that case the id and name keys keep their earlier values.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

                return false;
            }

            public boolean onRegister(UserInfo info) {
                return true;
            }
        });
        api.login(this);
    }

    /**
     * The toolbar is kept clear of the status bar, and keyboardEnable lets the layout adjust while
     * the soft keyboard is open over the two input fields.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.titleBarMarginTop(R.id.id_toolbar)
                .statusBarColor(R.color.colorPrimary)
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onDestroy() {
        /**
         * 登录界面销毁，关闭输入法
         */
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields' window tokens are passed in turn, so the keyboard is closed whichever field
        // last had focus.
        imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        super.onDestroy();
    }

    /**
     * Back never finishes this screen: it sends a home intent and returns true to consume the key,
     * leaving LoginActivity in its task. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(home);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}

/*
 * Form that sends a Wi-Fi name and password to a device with an HTTP GET to "/CMD" on the host in
 * CodeUtil.IP_LINK_DIRECT, passing the command as a JSON string in the "command" parameter. The
 * fields start from the saved name and password. The name can also be picked from WifiActivity,
 * started with request code 100, whose chosen SSID fills the name and clears the password. A
 * shared TextWatcher enables submit only when both fields hold text. On success the entries are
 * saved if "remember" is selected, the application's mIsNetConfig flag is set, and a success
 * dialog that cannot be cancelled is shown; the loading view opened before the request is closed
 * in onFinished.
 */
package com.belrevel.wifi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belrevel.wifi.R;
import com.belrevel.wifi.app.ApplicationContextHolder;
import com.belrevel.wifi.http.okhttp.OkHttpUtils;
import com.belrevel.wifi.http.okhttp.callback.JsonCallbackLocal;
import com.belrevel.wifi.ui.activity.base.ToolbarActivity;
import com.belrevel.wifi.ui.views.dialog.LoadingView;
import com.belrevel.wifi.util.Cmd.ControlParams;
import com.belrevel.wifi.util.CodeUtil;
import com.belrevel.wifi.util.SPUtils;
import com.belrevel.wifi.util.UIUtil.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSetActivity extends ToolbarActivity implements View.OnClickListener {
	@BindView(R.id.id_text_email)
	EditText wifiNameEditText;
	@BindView(R.id.id_text_password)
	EditText passwordEditText;
	@BindView(R.id.change)
	TextView netChangeButton;
	@BindView(R.id.id_icon_eye)
	ImageView eyeImageView;

	@BindView(R.id.id_button)
	TextView submitButton;
	@BindView(R.id.image_remember)
	ImageView rememberImageView;
	@BindView(R.id.text_remember)
	TextView rememberTextView;

	/**
	 * Starts true, so the first eye tap flips it to false and applies the hidden-password input
	 * type; each later tap alternates.
	 */
	private boolean mIsPasswordVisiable = true;
	private ScanResult info;

	@Override
	public int getLayoutRes() {
		return R.layout.activity_wifi_set;
	}

	@Override
	public void initParams() {

	}

	@Override
	public void initToolbar() {
		setTitle(getResources().getString(R.string.select_wifi));
		setLeftImage();
	}

	@Override
	public void initViews() {
		findViewById(R.id.id_toolbar_leftimage).setOnClickListener(this);
		findViewById(R.id.change).setOnClickListener(this);
		findViewById(R.id.id_button).setOnClickListener(this);
		findViewById(R.id.id_icon_eye).setOnClickListener(this);

		wifiNameEditText.addTextChangedListener(mSubmietButtonEnable);
		passwordEditText.addTextChangedListener(mSubmietButtonEnable);

		// Remember starts selected with the orange icon; the selected state, not the icon, is what
		// onSuccess checks before saving.
		rememberImageView.setImageResource(R.mipmap.on_orange);
		rememberImageView.setSelected(true);
		// The image and the text flip the same selected state: a selected box gets the grey icon
		// and becomes unselected, and the reverse.
		rememberImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.image_remember:
						if (rememberImageView.isSelected()) {
							rememberImageView.setImageDrawable(getResources().getDrawable(R.mipmap.on_grey));
						} else {
							rememberImageView.setImageDrawable(getResources().getDrawable(R.mipmap.on_orange));
						}
						rememberImageView.setSelected(!rememberImageView.isSelected());
						break;
				}
			}
		});

		// The label runs the same toggle as the icon, so tapping either one has the same effect.
		rememberTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.text_remember:
						if (rememberImageView.isSelected()) {
							rememberImageView.setImageDrawable(getResources().getDrawable(R.mipmap.on_grey));
						} else {
							rememberImageView.setImageDrawable(getResources().getDrawable(R.mipmap.on_orange));
						}
						rememberImageView.setSelected(!rememberImageView.isSelected());
						break;
				}
			}
		});
	}

	@Override
	public void initData() {
		String wifi = SPUtils.getString("sp_wifi_name");
		// A missing saved value becomes an empty field, which keeps submit disabled until both
		// fields are filled.
		wifiNameEditText.setText(StringUtil.isEmptyOrNull(wifi) ? "" : wifi);
		String password = SPUtils.getString("sp_wifi_password");
		passwordEditText.setText(StringUtil.isEmptyOrNull(password) ? "" : password);
	}

	/**
	 * Initialized with the instance, so it already exists when initViews attaches it to both
	 * fields.
	 */
	private TextWatcher mSubmietButtonEnable = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 当必填项都有值时，按钮可用
			if (wifiNameEditText.getText() != null && wifiNameEditText.getText().toString().length() > 0 &&
				passwordEditText.getText() != null && passwordEditText.getText().toString().length() > 0) {
				submitButton.setBackgroundResource(R.drawable.btn_radius_color);
				submitButton.setEnabled(true);
			} else {
				submitButton.setBackgroundResource(R.drawable.btn_radius_color_light);
				submitButton.setEnabled(false);
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_icon_eye:
				mIsPasswordVisiable = !mIsPasswordVisiable;

				if (mIsPasswordVisiable) {
					// VISIBLE_PASSWORD shows the text; PASSWORD masks it.
					passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				break;
			case R.id.id_button:
				onButtonClick(v);
				break;
			case R.id.change:
				onChangeNetworkClick(v);
				break;

			case R.id.id_toolbar_leftimage:
				onBackClick(v);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-OK result, such as leaving WifiActivity with back, leaves both fields as they
		// were.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case 100:
				if (data != null) {
					info = data.getParcelableExtra("data");
					// The password is cleared so text typed for the previous network is not sent
					// with the newly picked name.
					String wifiName = "" + info.SSID;
					wifiNameEditText.setText(wifiName);
					passwordEditText.setText(null);
				}
				break;
		}
	}

	private void onChangeNetworkClick(View view) {
		startActivityForResult(new Intent(this, WifiActivity.class), 100);
	}


	private void onButtonClick(View view) {
		JSONObject cmdJsonObject = new JSONObject();
		try {
			// The command number is the position of NET in ControlParams.CMD_TYPE, so reordering
			// that enum changes the number sent.
			cmdJsonObject.put("cmd", ControlParams.CMD_TYPE.NET.ordinal());
			cmdJsonObject.put("stassid", wifiNameEditText.getText().toString());
			cmdJsonObject.put("stapsw", passwordEditText.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Paired with hideWaiting in onFinished.
		LoadingView.showWaiting(this);
		OkHttpUtils.get()
				.url("http://" + CodeUtil.IP_LINK_DIRECT + "/CMD")
				.addParams("command", cmdJsonObject.toString())
				.build()
				.execute(new JsonCallbackLocal() {
					@Override
					public void onSuccess(JSONObject result) {
						// Saving only inside onSuccess means a failed send never overwrites the
						// previously saved name and password.
						if (rememberImageView.isSelected()) {
							SPUtils.put("sp_wifi_name", wifiNameEditText.getText().toString());
							SPUtils.put("sp_wifi_password", passwordEditText.getText().toString());
						}

						// Sets the application-wide mIsNetConfig flag after a successful send.
						ApplicationContextHolder.getmApplication().mIsNetConfig = true;

						SweetAlertDialog pDialog = new SweetAlertDialog(WifiSetActivity.this, SweetAlertDialog.SUCCESS_TYPE);
						pDialog.setTitleText(getResources().getString(R.string.do_wait_forward));
						pDialog.setCancelable(false);
						pDialog.show();
					}

					@Override
					public void onFinished() {
						LoadingView.hideWaiting(WifiSetActivity.this);
					}
				});
	}

	private void onBackClick(View view) {
		finish();
	}

	@Override
	public void onDestroy() {
		// Hides the soft keyboard for both fields' windows before the activity goes away.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(wifiNameEditText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
		super.onDestroy();
	}

	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		mImmersionBar.statusBarView(view)
				.statusBarDarkFont(true, 0.2f)
				.keyboardEnable(true)
				.init();
	}
}

/*
 * Runs the login screen: it checks the phone number, password and agreement state, then posts them
 * with a terminal number to the server's login endpoint. The reply goes to a LoginCallback, which
 * also gets the loading dialog and the terminal number. Other taps open password recovery or
 * registration, or skip login by clearing the app's activities and opening MainActivity. Each
 * login attempt rebuilds the terminal number from device identifiers and writes it to the "user"
 * preferences.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.widget.CustomToast;
import com.ralreno.btl.widget.LoadingDialog;

import java.util.UUID;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	public static final String KEY_REQ = "key_req";

	protected TextView agreementTv, registerTv, forgetPwdTv, kankanTv;
	protected Button loginButton;
	protected EditText usernameEt, passwordEt;
	protected CheckBox agreementCheckBox;

	/**
	 * agreed starts true, so the agreement check in attemptLogin passes until something clears
	 * this flag.
	 */
	protected boolean agreed = true, isBusy = false;

	/**
	 * One LoginHandler per activity instance, built with a reference to this activity.
	 */
	private final Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initViews();
		initListeners();
	}

	private void initViews() {
		usernameEt = (EditText) findViewById(R.id.login_et_username);
		passwordEt = (EditText) findViewById(R.id.login_et_password);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		registerTv = (TextView) findViewById(R.id.login_btn_register);
		forgetPwdTv = (TextView) findViewById(R.id.login_tv_forget_password);
		agreementTv = (TextView) findViewById(R.id.login_tv_agreement);
		agreementCheckBox = (CheckBox) findViewById(R.id.login_cb_agreement);
		kankanTv = (TextView)findViewById(R.id.login_tv_kankan);
	}

	private void initListeners() {
		loginButton.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);
		kankanTv.setOnClickListener(this);
		// The checkbox listener is given this activity rather than a bare callback.
		agreementCheckBox.setOnCheckedChangeListener(new LoginCheckedListener(this));
		agreementTv.setTextIsSelectable(true);
		// LinkMovementMethod lets links in the agreement text respond to taps instead of showing
		// as plain text.
		agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_login:
			attemptLogin();
			break;
		case R.id.login_tv_forget_password:
			startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
			break;
		case R.id.login_btn_register:
			startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			break;
		case R.id.login_tv_kankan:
			// All tracked activities are closed before MainActivity starts, and this one then
			// finishes, so Back cannot return to the login form.
			BaseApplication.getInstance().finishAllActivities();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	protected void attemptLogin() {
		String username = usernameEt.getText().toString();
		String pwd = passwordEt.getText().toString();
		// The terminal number is computed, and saved, before validation, so it is written even
		// when the form is rejected.
		String terminalnumber = getTerminalNo() ;

		// Checks run in order and only the first failure shows a toast; no request is sent unless
		// all three pass.
		if (TextUtils.isEmpty(username)) {
			CustomToast.makeText(LoginActivity.this, R.string.toast_username_null, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			CustomToast.makeText(LoginActivity.this, R.string.toast_pwd_null, Toast.LENGTH_SHORT).show();
		} else if (!agreed) {
			CustomToast.makeText(LoginActivity.this, R.string.toast_agreement_uncheck, Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is handed to the callback below; nothing in this method dismisses it.
			Dialog loadingDialog = LoadingDialog.createDialog(LoginActivity.this, "LOADING。。。。。");
			loadingDialog.show();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobilePhoneNumber", username);
			params.addBodyParameter("passwprd", pwd);
			params.addBodyParameter("terminalnumber", terminalnumber);
			new HttpUtils().send(HttpRequest.HttpMethod.POST,
					BaseApplication.server() + "springmvchibernate/login.do",
					params, new LoginCallback(this,loadingDialog,terminalnumber));
		}
	}

	/**
	 * 由设备号、SIM 卡序列号和 ANDROID_ID 生成终端号，并存入 "user" 配置
	 */
	private String getTerminalNo() {
		// getDeviceId and getSimSerialNumber need the READ_PHONE_STATE permission.
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null identifier into the text "null", so hashCode below never sees
		// a null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the ANDROID_ID hash, and the low 64 from the device hash
		// shifted up 32 bits and ORed with the SIM hash; for example, hashes 1 and 2 give low bits
		// 0x0000000100000002.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
				| tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// apply() writes in the background, so the id is returned without waiting for the save.
		sp.edit().putString("terminalNo",deviceId).apply();

		return deviceId;
	}


}

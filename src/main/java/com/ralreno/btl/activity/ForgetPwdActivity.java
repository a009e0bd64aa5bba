/*
 * Resets a forgotten password in three steps. The code button checks the phone number and starts
 * ForgetPwdSmsTask to send an SMS code. Submit validates the form and asks AVOSCloud to verify the
 * code against the number. updatePassword then posts the new password to the app server, and
 * ForgetPwdUpdateCallback handles the reply. Each callback and the task receive this activity, and
 * the username and password entered at submit are kept in fields so they stay readable after
 * submitNewPassword returns. The inner timer drives the send button's disabled state and countdown
 * label.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVOSCloud;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.utils.AccountUtils;
import com.ralreno.btl.widget.CustomToast;

public class ForgetPwdActivity extends TitleBarActivity implements
		View.OnClickListener {

	protected Button submitButton;
	protected Button sendCodeButton;
	protected EditText usernameInput;
	protected EditText passwordInput;
	protected EditText repasswordInput;
	protected EditText codeInput;

	/**
	 * True while the countdown is running.
	 */
	protected boolean counting = false;

	protected SmsCountDownTimer countDownTimer;

	/**
	 * Set by submitNewPassword from the form, even when a later check fails.
	 */
	protected String username;
	protected String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_forgetpwd);

		countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
		setupTitleBar();
		bindViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			// cancel also stops onFinish from being called, so it is called directly to restore
			// the button.
			countDownTimer.onFinish();
		}
	}

	private void setupTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.title_forgetpwd);
		setupRight(false, false, 0);
	}

	private void bindViews() {
		submitButton = (Button) findViewById(R.id.frg_btn_register);
		sendCodeButton = (Button) findViewById(R.id.frg_btn_code);
		usernameInput = (EditText) findViewById(R.id.frg_et_username);
		passwordInput = (EditText) findViewById(R.id.frg_et_password);
		repasswordInput = (EditText) findViewById(R.id.frg_et_repassword);
		codeInput = (EditText) findViewById(R.id.frg_et_code);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frg_btn_register:
			submitNewPassword();
			break;
		case R.id.frg_btn_code:
			String phone = usernameInput.getText().toString();
			// An empty phone number shows a toast. A non-empty one is sent only when
			// AccountUtils.validate accepts it.
			if (TextUtils.isEmpty(phone)) {
				CustomToast
						.makeText(this, R.string.toast_username_null,
								Toast.LENGTH_SHORT).show();
			} else {
				if (AccountUtils.validate(this, true, phone)) {
					sendCode(phone);
				}
			}

			break;
		}
	}

	private void submitNewPassword() {

		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		String repassword = repasswordInput.getText().toString();
		String code = codeInput.getText().toString();
		// The checks run in this order and stop at the first failure: empty username,
		// AccountUtils.validate, either password empty, passwords not matching, empty code. For
		// example, entering "abc" and "abd" gives toast_check_pwd_error, and the code is never
		// checked.
		if (TextUtils.isEmpty(username)) {
			CustomToast.makeText(this, R.string.toast_username_null,
					Toast.LENGTH_SHORT).show();
		} else {
			if (!AccountUtils.validate(this, true, username)) {
				return;
			}

			if (TextUtils.isEmpty(password) || TextUtils.isEmpty(repassword)) {
				CustomToast.makeText(this, R.string.toast_pwd_null,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!password.equals(repassword)) {
				CustomToast.makeText(this, R.string.toast_check_pwd_error,
						Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(code)) {
				CustomToast.makeText(this, R.string.toast_code_null,
						Toast.LENGTH_SHORT).show();
			} else {
				// Only verification starts here. Nothing in this method calls updatePassword.
				AVOSCloud.verifySMSCodeInBackground(code, username,
						new ForgetPwdVerifyCallback(this));
			}

		}
	}

	public void updatePassword(String username, String pwd) {
		// The path is appended directly to BaseApplication.server(), so that value must end with a
		// slash to form a valid URL.
		String url = BaseApplication.server() + "springmvchibernate/upuserpwd.do";
		netConnect(url, username, pwd);
	}

	public void netConnect(String url, String username, String pwd) {
		RequestParams params = new RequestParams();
		// Sent as form body fields of a POST through xUtils HttpUtils. The response goes to
		// ForgetPwdUpdateCallback.
		params.addBodyParameter("mobilePhoneNumber", username);
		params.addBodyParameter("passwprd", pwd);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new ForgetPwdUpdateCallback(this));
	}

	public void sendCode(String phone) {
		// The task runs asynchronously, and this method returns at once.
		new ForgetPwdSmsTask(this, phone).execute();
	}

	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Any IllegalStateException raised while updating the button is swallowed, so a late
			// tick cannot crash the app.
			try {
				sendCodeButton.setEnabled(false);
				counting = true;
				// The remaining time is truncated to whole seconds, so 30 900 ms shows as 30.
				sendCodeButton.setText(getString(R.string.toast_sms_s,
						millisUntilFinished / 1000));
			} catch (IllegalStateException e) {
				// do nothing
			}
		}

		@Override
		public void onFinish() {
			try {
				sendCodeButton.setEnabled(true);
				counting = false;
				sendCodeButton.setText(R.string.register_send_code_text);
			} catch (IllegalStateException e) {
				// do nothing
			}
		}
	}
}

/*
 * Runs the phone-number registration form. The code button asks for an SMS code. The submit button
 * checks the form locally, then has AVOSCloud verify the entered code against the phone number and
 * passes the outcome to RegisterVerifyCallback. adduser and netConnect build the POST that creates
 * the account, and RegisterCallback handles its reply. SmsCountDownTimer locks the code button and
 * shows the seconds left while it runs, and codeCounting records whether it is running.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class RegisterActivity extends TitleBarActivity implements OnClickListener {

	protected EditText usernameEdit, passwordEdit, repasswordEdit,
			invitationEdit;
	private EditText codeEdit;
	private Button codeButton;
	protected Button submitButton;
	protected boolean codeCounting = false;

	protected String username = "", password = "", repassword = "",
			invitationCode = "";
	protected boolean codeSent = false;

	protected SmsCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// 60000 ms in steps of 1000 ms gives about one tick per second for one minute.
		countDownTimer = new SmsCountDownTimer(60000, 1000);

		initTitleBar();
		bindViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching codeButton after the activity is gone.
		countDownTimer.cancel();
	}

	private void initTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.title_register);
		setupRight(false, false, 0);
	}

	private void bindViews() {
		submitButton = (Button) findViewById(R.id.register_btn_register);
		usernameEdit = (EditText) findViewById(R.id.register_et_username);
		passwordEdit = (EditText) findViewById(R.id.register_et_password);
		repasswordEdit = (EditText) findViewById(R.id.register_et_repassword);
		invitationEdit = (EditText) findViewById(R.id.register_et_invitation);
		codeEdit = (EditText) findViewById(R.id.register_et_code);
		codeButton = (Button) findViewById(R.id.register_btn_code);
	}

	private void setListeners() {
		submitButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All four fields are read before the switch, so both the code request and the submission
		// see the text exactly as it is at this tap.
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		repassword = repasswordEdit.getText().toString();
		invitationCode = invitationEdit.getText().toString();
		switch (v.getId()) {
		case R.id.register_btn_code:

			sendCode(username);
			break;
		case R.id.register_btn_register:

			submitRegister();

			break;

		default:
			break;
		}

	}

	private void submitRegister() {
		// Checks run in order and stop at the first failure: empty phone, phone format
		// (AccountUtils.checkPhone, whose failure branch here does nothing further), empty
		// password or confirmation, mismatch, then empty SMS code; only after all of them pass is
		// the code verified remotely.
		if (TextUtils.isEmpty(username)) {
			CustomToast.makeText(RegisterActivity.this, R.string.toast_username_null,
					Toast.LENGTH_SHORT).show();
		} else if (!AccountUtils.checkPhone(RegisterActivity.this, true, username)) {

		} else if (TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(repassword)) {
			CustomToast.makeText(RegisterActivity.this, R.string.toast_pwd_null,
					Toast.LENGTH_SHORT).show();
		} else if (!password.equals(repassword)) {
			CustomToast.makeText(RegisterActivity.this, R.string.toast_check_pwd_error,
					Toast.LENGTH_SHORT).show();
		} else {
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(code))
				CustomToast.makeText(RegisterActivity.this, R.string.toast_code_null,
						Toast.LENGTH_SHORT).show();
			else {
				AVOSCloud.verifySMSCodeInBackground(code, username,
						new RegisterVerifyCallback(RegisterActivity.this));
			}
		}
	}

	public void adduser(String phone, String pwd, String code) {
		String url = BaseApplication.server() + "springmvchibernate/adduser.do";
		netConnect(url, phone, pwd, code);
	}

	/**
	 * Sends the phone, password and code as form fields under exactly these keys, and
	 * RegisterCallback receives the response.
	 */
	public void netConnect(String url, String phone, String pwd, String code) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobilePhoneNumber", phone);
		params.addBodyParameter("passwprd", pwd);
		params.addBodyParameter("number", code);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new RegisterCallback(RegisterActivity.this));
	}

	public void sendCode(String phone) {
		// The phone number is passed as typed, without the empty and format checks that
		// submitRegister applies.
		new SendSmsCodeTask(RegisterActivity.this, phone).execute();
	}

	class SmsCountDownTimer extends CountDownTimer {

		/* 参数millisInFuture为距离计时结束时间（毫秒）
		 * 参数countDownInterval为递减的时间间隔（毫秒） */
		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		/** <br>功能简述:倒计时进行中每次调用，设置计时标志并改变按钮显示文字
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// An IllegalStateException thrown while updating the button is swallowed, so a late
			// tick cannot crash the app.
			try {
				codeButton.setEnabled(false);
				codeCounting = true;
				// Shows whole seconds left by integer division, e.g. 59500 ms gives 59.
				codeButton.setText(getString(R.string.toast_sms_s, millisUntilFinished / 1000));
			} catch (IllegalStateException e) {
			}
		}

		@Override
		public void onFinish() {
			try {
				// When the minute is up, this unlocks the button, clears codeCounting and restores
				// the button's label.
				codeButton.setEnabled(true);
				codeCounting = false;
				codeButton.setText(R.string.register_send_code_text);
			} catch (IllegalStateException e) {
			}
		}
	}
}

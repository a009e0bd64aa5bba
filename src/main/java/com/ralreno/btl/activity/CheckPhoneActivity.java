/*
 * Verifies the current user's mobile number with AVUser SMS verification. The countdown starts as
 * soon as the screen opens and keeps the send-code button disabled for 60 seconds. After that,
 * tapping the button asks AVUser to send a fresh code to the stored number, and the right title
 * button submits the typed code. The replies go to CheckPhoneCodeCallback and
 * CheckPhoneVerifyCallback, which both receive this activity. The timer is an inner class that
 * writes the button and the counting flag directly.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

public class CheckPhoneActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText codeInput;
    private Button sendCodeButton;

    /**
     * True while the countdown is running. It is set on every tick and cleared in onFinish.
     */
    protected boolean counting = false;
    /**
     * Read from the "key_req" extra, and false when that extra is absent.
     */
    protected boolean requireCheck = false;
    protected SmsCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);

        requireCheck = getIntent().getBooleanExtra("key_req", false);

        // Runs 60 000 ms in total with 1 000 ms ticks, so the button label counts down from about
        // 59 to 0 seconds.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
        setupTitleBar();
        bindViews();
        bindListeners();

        // Started right away, so the send button is disabled for the first minute after the screen
        // opens.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // cancel stops further ticks, and a cancelled CountDownTimer never calls onFinish.
            // onFinish is therefore called by hand to reset the button and the counting flag.
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    private void setupTitleBar() {
        setupLeft(false, true, 0);
        setupTitle(true, R.string.title_check_sms);
        setupRight(true, false, R.string.title_right_check_sms);
    }

    private void bindViews() {
        codeInput = (EditText) findViewById(R.id.register_et_code);
        sendCodeButton = (Button) findViewById(R.id.register_btn_code);
    }

    private void bindListeners() {
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();

        String code = codeInput.getText().toString();
        // An empty code shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            CustomToast.makeText(this, R.string.toast_code_null, Toast.LENGTH_SHORT).show();
        }
        else {
            AVUser.verifyMobilePhoneInBackground(code, new CheckPhoneVerifyCallback(this));
        }
    }

    /**
     * This method will be invoked when a view is clicked.
     * 
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_btn_code:
            requestSmsCode();
            break;
        }
    }

    private void requestSmsCode() {
        
        AVUser user = AVUser.getCurrentUser();
        // Without a logged-in AVUser there is no number to send to, so the screen closes.
        if (user == null) {
            finish();
        }
        else {
            AVUser.requestMobilePhoneVerifyInBackground(user.getMobilePhoneNumber(),
                    new CheckPhoneCodeCallback(this));
        }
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
                // Integer division truncates the remaining time, so 59 400 ms shows as 59.
                sendCodeButton.setText(getString(R.string.toast_sms_s, millisUntilFinished / 1000));
            } catch (IllegalStateException e) {
                //do nothing
            }
        }

        @Override
        public void onFinish() {
            try {
                sendCodeButton.setEnabled(true);
                counting = false;
                sendCodeButton.setText(R.string.register_send_code_text);
            } catch (IllegalStateException e) {
                //do nothing
            }
        }
    }
}

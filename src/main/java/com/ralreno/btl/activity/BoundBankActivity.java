/*
 * Binds a bank card in two asynchronous steps: the confirm button sends the typed SMS code to
 * AVOSCloud for checking against the phone, and BoundBankPhoneVerifyCallback receives the result;
 * bindBankCard posts the card to boundbank.do, where BindBankCallback takes the reply. The code
 * button runs BindSmsTask for the typed phone. SmsCountDownTimer drives the code button's
 * countdown label, and onDestroy cancels it.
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
import com.ralreno.btl.widget.CustomToast;

/**
 * Binds a bank card: the SMS code sent to the phone is checked first, then the card goes to the
 * server and BindBankCallback reads the reply.
 */
public class BoundBankActivity extends TitleBarActivity implements View.OnClickListener {

    private EditText accountNameEdit, cardNumberEdit, bankNameEdit, phoneEdit, codeEdit;
    private Button codeButton;
    /**
     * Captured when confirm is tapped, before the asynchronous SMS check, so edits made while it
     * runs don't change them; package access lets other classes in this package read them.
     */
    String cardNumber, bankName, accountName;
    SmsCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_bank);
        // 60 s in all, 1 s between ticks; the timer is only built here, and start() is not called
        // in this method.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        setupLeft(false, true, 0);
        setupTitle(true, R.string.bound_card);

        accountNameEdit = (EditText) findViewById(R.id.user_name_et);
        cardNumberEdit = (EditText) findViewById(R.id.bank_account_et);
        bankNameEdit = (EditText) findViewById(R.id.bankname);
        phoneEdit = (EditText) findViewById(R.id.register_phone_et);
        codeEdit = (EditText) findViewById(R.id.check_no_et);
        codeButton = (Button) findViewById(R.id.modifycode);
        codeButton.setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no pending tick touches codeButton after the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modifycode:
                new BindSmsTask(this, phoneEdit.getText().toString()).execute();
                break;
            case R.id.confirm_btn:
                cardNumber = cardNumberEdit.getText().toString();
                bankName = bankNameEdit.getText().toString();
                accountName = accountNameEdit.getText().toString();
                String code = codeEdit.getText().toString();
                // An empty code is stopped here with a toast and no network call; the card fields
                // are not checked before the SMS check.
                if (TextUtils.isEmpty(code)) {
                    CustomToast.makeText(this, R.string.toast_code_null, Toast.LENGTH_SHORT).show();
                } else {
                    AVOSCloud.verifySMSCodeInBackground(code, phoneEdit.getText().toString(),
                            new BoundBankPhoneVerifyCallback(this));
                }
                break;
        }
    }

    void bindBankCard(String cardNumber, String bankName, String accountName) {
        RequestParams params = new RequestParams();
        // With no userId stored under "user", "0" is sent.
        params.addBodyParameter("userId", getSharedPreferences("user", MODE_PRIVATE).getString("userId", "0"));
        params.addBodyParameter("banknumber", cardNumber);
        params.addBodyParameter("bankname", bankName);
        params.addBodyParameter("accountname", accountName);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                BaseApplication.server() + "springmvchibernate/boundbank.do", params,
                new BindBankCallback(this));
    }

    /**
     * Locks the code button while counting down and shows the whole seconds left, unlocking it and
     * restoring its label when time runs out.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setEnabled(false);
            // Integer division drops the remainder, so 59500 ms left shows 59.
            codeButton.setText(getString(R.string.toast_sms_s, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            codeButton.setEnabled(true);
            codeButton.setText(R.string.click2getcode);
        }
    }
}

/*
 * Withdrawal form. It reads a hint amount and bank details from the launching intent and shows
 * them. On confirm it posts the requested sum for the saved user to the withdrawal endpoint and
 * hands the reply to GetMoneyCallback. The amount must be a whole number from 20 to 200 inclusive
 * before any request is made.
 */
package com.ralreno.btl.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.widget.CustomToast;

public class GetMoneyActivity extends TitleBarActivity implements
                View.OnClickListener {
        private String moneyHint;
        private String bankInfo;
        private TextView bankCardText;
        private EditText moneyInput;
        private Button confirmButton;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.getmoney);
                // getExtras() is used without a null check, so the activity must be started with
                // extras. If the "money" or "bankbnfo" key is absent, the field is null.
                Bundle extras = getIntent().getExtras();
                moneyHint = extras.getString("money");
                bankInfo = extras.getString("bankbnfo");

                setupTitleBar();
                bindViews();
                fillViews();
                bindListeners();
        }



        private void bindListeners() {

                confirmButton.setOnClickListener(this);

        }



        private void fillViews() {

                bankCardText.setText(bankInfo);
                // The "money" extra is shown as the input's hint, not as prefilled text.
                moneyInput.setHint(moneyHint);

        }



        private void bindViews() {

                bankCardText = (TextView) findViewById(R.id.bank_card_tv);
                moneyInput = (EditText) findViewById(R.id.bank_money_et);
                confirmButton = (Button) findViewById(R.id.confirm_btn);
        }



        private void setupTitleBar() {
                setupLeft(false, true, 0);
                setupTitle(true, R.string.tixian_title);
        }



        @Override
        public void onClick(View v) {

                switch (v.getId()) {

                        case R.id.confirm_btn:
                                int money;
                                try {
                                        // For example, "150" passes and is sent, while "250" and
                                        // "10" fail the range check. Input such as "abc" or empty
                                        // text throws, is treated as 0, and also shows pay_error.
                                        money = Integer.parseInt(moneyInput.getText()
                                                        .toString());
                                } catch (NumberFormatException e) {
                                        // 非数字输入按超出范围处理
                                        money = 0;
                                }
                                if (money >= 20 && money <= 200) {
                                        // The original text is sent, not the parsed int. Because
                                        // it passed parseInt, it is a plain integer string.
                                        requestWithdrawal(moneyInput.getText().toString());
                                } else {
                                        CustomToast.makeText(this,
                                                        R.string.pay_error,
                                                        Toast.LENGTH_SHORT).show();
                                }
                                break;
                }
        }



        public void requestWithdrawal(String sums){

                SharedPreferences userPrefs = getSharedPreferences("user",
                                Context.MODE_PRIVATE);
                // userId comes from the "user" preferences and defaults to "0" when none has been
                // saved.
                String userId = userPrefs.getString("userId", "0");
                RequestParams params = new RequestParams();
                params.addBodyParameter("userId", userId);
                params.addBodyParameter("sums", sums);
                new HttpUtils().send(HttpRequest.HttpMethod.POST,
                                BaseApplication.server() + "springmvchibernate/withdrawal.do",
                                params, new GetMoneyCallback(this));

        }

}

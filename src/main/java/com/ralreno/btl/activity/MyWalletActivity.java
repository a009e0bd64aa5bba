/*
 * Wallet screen that shows the balance and opens the withdrawal, withdrawal-record and
 * bank-binding screens. Two POST requests, one for the balance and one for the bank name and
 * number, send the stored userId to the server and pass results to callbacks that receive this
 * activity. Both requests run in onCreate and again in every onResume, which the platform calls
 * right after onCreate, so each is sent twice on first display and once on every return.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;

public class MyWalletActivity extends TitleBarActivity {
	private Button getMoneyBtn;
	private TextView getMoneyRecordTv;
	/**
	 * Package-private, unlike the other views, so other classes in this package can reach it and
	 * bankInfo.
	 */
	TextView moneyTv;
    String bankInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywallet);
		setupTitleBar();
		findViews();
		requestWallet();
		bindListeners();
	}
	
	private void requestWallet() {
		requestBalance();
	}

	private void bindListeners() {
		requestBankInfo();
		getMoneyBtn.setOnClickListener(new MyWalletGetMoneyClickListener(this));
		getMoneyRecordTv.setOnClickListener(new MyWalletRecordClickListener(this));
	}
	
	private void findViews() {
		moneyTv =(TextView) findViewById(R.id.mymoney_tv);
		getMoneyBtn = (Button) findViewById(R.id.get_money_btn);
		getMoneyRecordTv = (TextView) findViewById(R.id.getmoney_recode);
	}

	private void setupTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.my_wallet);
	}

    @Override
    protected void onResume() {
        super.onResume();
        requestBalance();
		requestBankInfo();
    }



	@Override
	public void onRightButtonClick() {
		super.onRightButtonClick();

		startActivity(new Intent().setClass(MyWalletActivity.this, BoundBankActivity.class));
	}
    public void requestBalance() {
    	final SharedPreferences userPrefs = this.getSharedPreferences("user", MODE_PRIVATE);
    	// A missing userId is sent as "0"; the request still goes out.
    	String id = userPrefs.getString("userId", "0");
    	RequestParams params = new RequestParams();
        params.addBodyParameter("userId", id);
        new HttpUtils().send( HttpRequest.HttpMethod.POST,BaseApplication.server() + "springmvchibernate/getNowsums.do", params, 
                new MyWalletBalanceCallback(this));
	}
    public void requestBankInfo() {
    	final SharedPreferences userPrefs = this.getSharedPreferences("user", MODE_PRIVATE);
    	String id = userPrefs.getString("userId", "0");
    	RequestParams params = new RequestParams();
        params.addBodyParameter("userId", id);
        new HttpUtils().send( HttpRequest.HttpMethod.POST,BaseApplication.server() + "springmvchibernate/getbanknameandnumber.do", params, 
                new MyWalletBankCallback(this));
	}
}

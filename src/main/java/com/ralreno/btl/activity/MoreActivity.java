/*
 * Settings-style screen whose entries open the common-questions and about screens or sign the user
 * out, all dispatched through one onClick by view id.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;

public class MoreActivity extends TitleBarActivity implements View.OnClickListener {
	private LayoutInflater inflater;
	private TextView questionTv, updateTv, aboutUsTv, logOutTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setupTitleBar();
		findViews();
		bindListeners();
	}

	/**
	 * All four entries share this activity's onClick, which picks the action by view id.
	 */
	private void bindListeners() {
		updateTv.setOnClickListener(this);
		aboutUsTv.setOnClickListener(this);
		logOutTv.setOnClickListener(this);
		questionTv.setOnClickListener(this);
	}

	private void findViews() {
		inflater = getLayoutInflater();
		questionTv = (TextView) findViewById(R.id.question_tv);
		updateTv = (TextView) findViewById(R.id.update_tv);
		aboutUsTv = (TextView) findViewById(R.id.about_us_tv);
		logOutTv = (TextView) findViewById(R.id.log_out_tv);

	}

	private void setupTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.more);
	}

	/**
	 * Logging out clears every key in the "user" preferences with commit, which writes
	 * synchronously before the login screen is started. It then calls finishAllActivities on the
	 * application instance.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.question_tv:
				startActivity(new Intent().setClass(MoreActivity.this, CommonproblemActivity.class));
				break;
			case R.id.about_us_tv:
				startActivity(new Intent().setClass(MoreActivity.this, AboutusActivity.class));
				break;
			case R.id.log_out_tv:
				SharedPreferences userPrefs = getSharedPreferences("user", MODE_PRIVATE);
				userPrefs.edit().clear().commit();
				startActivity(new Intent().setClass(MoreActivity.this, LoginActivity.class));
				BaseApplication.getInstance().finishAllActivities();
				break;
		}
	}
}

/*
 * Lets the user type a shop name, with suggestions drawn from the dinner_name string array, and
 * then leaves the screen. Leaving by the back icon or by Enter follows the same rule. If the text
 * exactly equals an entry in the array, it is stored in the application's lastKey and the result
 * is RESULT_OK; otherwise no result is set. Suggestions appear after one character because the
 * threshold is 1.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.FilterableArrayAdapter;
import com.ralreno.btl.app.BaseApplication;

public class ShopNameActivity extends Activity implements View.OnClickListener,View.OnKeyListener {
	private ImageView backIv;
	private String[] dinnerNames;
	public static final int RESULT_SHOP = 2000;
	private AutoCompleteTextView nameInput;
	private String selectedName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shopname);
		initViews();
		bindListeners();
		setupAdapter();
	}
	private void initViews() {
		backIv = (ImageView) findViewById(R.id.back_iv);
		nameInput = (AutoCompleteTextView) findViewById(R.id.res_phName);
		// The same resource is read here and in setupAdapter, so the suggestions and the
		// exact-match list always agree.
		dinnerNames=getResources().getStringArray(R.array.dinner_name);
	}
	
	private void setupAdapter() {
		FilterableArrayAdapter adapter = new FilterableArrayAdapter<String>(this, R.layout.text_item2,
				getResources().getStringArray(R.array.dinner_name));
		nameInput.setAdapter(adapter);
	}

	private void bindListeners() {
		backIv.setOnClickListener(this);
		nameInput.setOnKeyListener(this);
		nameInput.setThreshold(1);
	}

	@Override
	public void onClick(View v) {
		selectedName = nameInput.getText().toString();
		switch (v.getId()) {
		case R.id.back_iv:
		{
			// The match is exact and case-sensitive. A partial name leaves the result unset, so
			// the caller gets the platform default RESULT_CANCELED.
			for (int i = 0; i < dinnerNames.length; i++) {
				if(selectedName.equals(dinnerNames[i])){
					BaseApplication.getInstance().lastKey = selectedName;
					setResult(RESULT_OK);
				}
			}
			onBackPressed();
			break;
		}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only Enter is consumed. Other keys return false and reach the text view as usual.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			handled = true;
			selectedName = nameInput.getText().toString();
			for (int i = 0; i < dinnerNames.length; i++) {
				if(selectedName.equals(dinnerNames[i])){
					BaseApplication.getInstance().lastKey = selectedName;
					setResult(RESULT_OK);
				}
			}
			onBackPressed();
		}
		return handled;
	}
}

/*
 * Shows the activity_store layout in the shared title-bar activity and adds no behavior of its
 * own.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;

import com.ralreno.btl.R;

public class StoreActivity extends TitleBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);
	}

}

/*
 * Order-taking screen with two swipeable pages and two tab labels kept in step. Tapping a tab
 * moves the ViewPager. Every page selection, by swipe or by tap, calls updateTabState, which
 * disables the current tab and enables the other. Until the first page change, the tabs keep
 * whatever enabled state the layout gives them.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.OrderPagerAdapter;

//接单
public class GetOrderActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;

	private TextView tab0Text, tab1Text;

	protected OrderPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_get_order);

		setupTitleBar();
		bindViews();
		bindListeners();
	}
	private void setupTitleBar() {
		setupLeft(false, true, 0);
		setupRight(false, false, 0);
		setupTitle(true, R.string.get_order_Title);
	}
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.get_order_viewpager);
		tab0Text = (TextView) findViewById(R.id.order_tv_tab0);
		tab1Text = (TextView) findViewById(R.id.order_tv_tab1);
	}
	 private void bindListeners() {

	        adapter = new OrderPagerAdapter(getSupportFragmentManager(), this, false);

	        // The page listener is registered before the adapter is set, and both use views found
	        // in bindViews, so bindViews must run first.
	        viewPager.setOnPageChangeListener(GetOrderActivity.this);
	        viewPager.setAdapter(adapter);

	        tab0Text.setOnClickListener(GetOrderActivity.this);
	        tab1Text.setOnClickListener(GetOrderActivity.this);
	    }

	@Override
	public void onPageScrollStateChanged(int state) {
		// don't handle
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// don't handle
	}

	@Override
	public void onPageSelected(int position) {
		updateTabState(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_tv_tab0:
			// When this changes the page, the pager calls onPageSelected, and that updates the tab
			// states.
			viewPager.setCurrentItem(0);
			break;
		case R.id.order_tv_tab1:
			viewPager.setCurrentItem(1);
			break;
		

		default:
			break;
		}
	}

	private void updateTabState(int index) {
		// The selected tab is disabled and the other one enabled. An index outside 0 and 1 changes
		// nothing.
		switch (index) {
		case 0:
			tab0Text.setEnabled(false);
			tab1Text.setEnabled(true);
			break;
		case 1:
			tab0Text.setEnabled(true);
			tab1Text.setEnabled(false);
			break;
		

		default:
			break;

		}
	}

}

/*
 * Shows a two-page ViewPager of posted orders under a title bar, with two text tabs that act as
 * page switches. Tapping a tab moves the pager. The pager's page-selected callback then disables
 * the tab of the current page and enables the other, so a disabled tab marks the open page.
 * onCreate must bind the views before initPager, because initPager attaches listeners to them.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.PostedOrderPagerAdapter;

public class PostOrderActivity extends TitleBarActivity implements
		ViewPager.OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;
	private TextView tab0Text, tab1Text;
	
	
	protected PostedOrderPagerAdapter orderAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_order);
		initTitleBar();
		bindViews();
		initPager();

	}

	private void initTitleBar() {
		setupLeft(false, true, 0);
		setupRight(false, true, 0);
		setupTitle(true, R.string.post_order_Title);
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.post_order_viewpager);
		tab0Text = (TextView) findViewById(R.id.order_tv_tab0);
		tab1Text = (TextView) findViewById(R.id.order_tv_tab1);
	}
	
	private void initPager() {
		orderAdapter = new PostedOrderPagerAdapter(getSupportFragmentManager(),this,true);
		
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(orderAdapter);
		// Keeping one page on each side alive means both pages of this two-page pager stay
		// created, so switching tabs does not rebuild either page.
		viewPager.setOffscreenPageLimit(1);

		tab0Text.setOnClickListener(this);
		tab1Text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_tv_tab0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.order_tv_tab1:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Position 0 or 1 disables its own tab and enables the other one; position 2 enables both
	 * tabs, and any other value leaves the tabs unchanged.
	 */
	private void updateTabState(int position) {
		switch (position) {
		case 0:
			tab0Text.setEnabled(false);
			tab1Text.setEnabled(true);
			break;
		case 1:
			tab0Text.setEnabled(true);
			tab1Text.setEnabled(false);
			break;
		case 2:
			tab0Text.setEnabled(true);
			tab1Text.setEnabled(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateTabState(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	
}

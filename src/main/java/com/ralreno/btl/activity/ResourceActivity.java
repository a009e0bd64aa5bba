/*
 * Hosts a two-page ViewPager with a pair of tab labels kept in step with it. Tapping a label moves
 * the pager, and onPageSelected calls setTab, so both swiping and tapping leave the current page's
 * label disabled and the other enabled. Pages come from a ResourcePagerAdapter built on the
 * support fragment manager.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.ResourcePagerAdapter;

public class ResourceActivity extends TitleBarActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private TextView tabZeroView,tabOneView;
	
	private ViewPager viewPager;
	private ResourcePagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource);
		initTitleBar();
		initViews();
		initListeners();
		initAdapter();
		// Sets the initial tab state directly instead of relying on a page-change callback.
		setTab(0);
		viewPager.setCurrentItem(0);
	}
	private void initTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.title_resoure);	
		setupRight(false, false, 0);
	}
	private void initViews() {
		tabZeroView = (TextView)(findViewById(R.id.res_tv_tab0));
		tabOneView = (TextView)(findViewById(R.id.res_tv_tab1));

		viewPager = (ViewPager)findViewById(R.id.res_viewpager);
		
		// Keeps one page on each side alive, so with two pages both fragments stay in place when
		// switching.
		viewPager.setOffscreenPageLimit(1);				
	}

	private void initListeners() {
		tabZeroView.setOnClickListener(this);
		tabOneView.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	private void initAdapter() {
		// Reuses an adapter already on the pager, otherwise creates one; either way it is set on
		// the pager.
		if(viewPager.getAdapter()!=null){
			pagerAdapter=(ResourcePagerAdapter)viewPager.getAdapter();
		}else{
			pagerAdapter = new ResourcePagerAdapter
					(getSupportFragmentManager(),this);
		}
		viewPager.setAdapter(pagerAdapter);		
	}
	/**
	 * The selected tab is marked by disabling its label. Indexes other than 0 and 1 change
	 * nothing.
	 */
	public void setTab(int index){
		switch(index){
		case 0:
			tabZeroView.setEnabled(false);
			tabOneView.setEnabled(true);
			break;
		case 1:
			tabZeroView.setEnabled(true);
			tabOneView.setEnabled(false);
			break;
	}

	}	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		setTab(position);	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.res_tv_tab0:
			viewPager.setCurrentItem(0);
			break;
		case R.id.res_tv_tab1:
			viewPager.setCurrentItem(1);
			break;
		}		
	}


}

/*
 * Feeds a ViewPager the two resource pages, building each page's fragment through its newInstance
 * factory.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralreno.btl.order.RankingFragment;
import com.ralreno.btl.order.ResCarFragment;

/**
 * The two resource tabs: page 0 queue numbers, page 1 parking spots.
 */
public class ResourcePagerAdapter extends FragmentPagerAdapter {

	public ResourcePagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0 yields ResCarFragment; FragmentPagerAdapter asks only for
		// pages it has not built yet.
		return position == 0 ? RankingFragment.newInstance() : ResCarFragment.newInstance();
	}
}

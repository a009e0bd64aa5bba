/*
 * Two fixed pages, each a UserOrderFragment; FragmentPagerAdapter calls getItem only when the
 * manager does not already hold the fragment for a page.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralreno.btl.order.UserOrderFragment;

/**
 * The orders the user posted: page 0 those still running, page 1 those ended.
 */
public class PostedOrderPagerAdapter extends FragmentPagerAdapter {

	public PostedOrderPagerAdapter(FragmentManager fm, Context context, boolean showAll) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Page 0 passes true, page 1 false.
		return UserOrderFragment.newInstance(position == 0);
	}
}

package com.ralreno.btl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralreno.btl.order.UserOrderFragment;

/**
 * The orders the user posted. UserOrderFragment is the one posted-orders page: it finds its list
 * through the activity, so a second one in the same pager would take over the first one's list.
 */
public class OrderPagerAdapter2 extends FragmentPagerAdapter {
	private boolean showAll;

	public OrderPagerAdapter2(FragmentManager fm, Context context, boolean showAll) {
		super(fm);
		this.showAll = showAll;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Fragment getItem(int position) {
		return UserOrderFragment.newInstance(showAll);
	}
}

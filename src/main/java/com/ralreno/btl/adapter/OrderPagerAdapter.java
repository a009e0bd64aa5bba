/*
 * Supplies a two-page pager: page 0 holds an OrderGdzFragment and page 1 an OrderYwcFragment, both
 * built with the same showAll flag, and each page's title is the string at the same index in
 * titleIds.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralreno.btl.R;
import com.ralreno.btl.order.BaseFragment;
import com.ralreno.btl.order.OrderGdzFragment;
import com.ralreno.btl.order.OrderYwcFragment;

import java.util.HashMap;

public class OrderPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager fragmentManager;
	private Context context;

	/**
	 * Its length sets the page count, so the titles and the getItem cases must stay in step.
	 */
	private final int[] titleIds = { R.string.order_jxz, R.string.order_ywc };

	private HashMap<Integer, Fragment> fragments;
	private boolean showAll = false;

	public OrderPagerAdapter(FragmentManager fm, Context context, boolean showAll) {
		super(fm);
		this.fragmentManager = fm;
		this.context = context;
		this.fragments = new HashMap();
		this.showAll = showAll;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.context.getString(this.titleIds[position]);
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = OrderGdzFragment.newInstance(showAll);
			break;
		case 1:
			fragment = OrderYwcFragment.newInstance(showAll);
			break;
		default:
			break;
		}
		// Records each fragment created by position, replacing any earlier one for that page; a
		// position past 1 stores and returns null.
		this.fragments.put(position, fragment);
		return fragment;
	}
}

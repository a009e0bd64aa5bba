/*
 * Base support-library fragment that logs lifecycle steps under the subclass's tag, reports page
 * start and resume to PageTracker by class name, and keeps one inflated root view for the
 * fragment's whole life. Subclasses supply the layout and tag; the remaining hooks and counters do
 * nothing or return 0 by default.
 */
package com.ralreno.btl.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.stats.tracker.PageTracker;

public abstract class BaseFragment extends Fragment {

	protected View rootView;
	protected FragmentActivity activity;

	public abstract String getLogTag();

	public abstract int getLayoutResId();

	@Override
	public void onResume() {
		super.onResume();
		Log.d(getLogTag(), "--> onResume");
		PageTracker.onPageResume(activity, getClass().getName());
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(getLogTag(), "--> onStart");
		PageTracker.onPageStart(activity, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(getLogTag(), "--> onStop");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a FragmentActivity or this cast throws; the field stays set for
		// postToUiThread and the tracker calls.
		this.activity = (FragmentActivity) activity;
		Log.d(getLogTag(), "--> onAttach");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.d(getLogTag(), "--> onCreateView");

		View view = inflateRootView(inflater);
		// the cached root view may still be attached to a previous container
		ViewGroup rootParent = (ViewGroup) view.getParent();
		if (rootParent != null) {
			rootParent.removeView(view);
		}
		// onLayoutInflated runs on every call, including when the cached view is reused.
		onLayoutInflated(inflater);

		return view;
	}

	protected void onLayoutInflated(LayoutInflater inflater) {

	}

	protected View inflateRootView(LayoutInflater inflater) {
		// Inflated only once; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutResId(), null);
		}

		return rootView;
	}

	public void postToUiThread(Runnable runAction) {
		activity.runOnUiThread(runAction);
	}

	public void onFirstLoad() {

	}

	public void onRefresh() {

	}

	public void onDataLoaded() {

	}

	public int getPageCount() {
		return 0;
	}

	public int getTitleResId() {
		return 0;
	}

	public int getMenuResId() {
		return 0;
	}

}

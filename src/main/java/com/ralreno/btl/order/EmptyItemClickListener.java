/*
 * Item click listener that keeps the fragment passed to it and does nothing when an item is
 * clicked.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	
	final ResCarFragment fragment;
	
	EmptyItemClickListener(ResCarFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}

/*
 * Copies the tapped row's text into the search box: position indexes the items array, so the array
 * must list entries in the same order as the list's rows, and a position past its end throws.
 */
package com.ralreno.btl.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * searcher_ph列表的OnItemClickListiner
 */
class PhItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPHActivity activity;
    final String[] items;

    PhItemClickListener(SearchPHActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.searchNameEdit.setText(items[position]);
    }
}

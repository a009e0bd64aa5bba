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
    public void onItemClick(AdapterView<?> adapterView, View v, int p, long id) {
        activity.searchNameEdit.setText(items[p]);
    }
}

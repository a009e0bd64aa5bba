/*
 * Copies the tapped history entry into SearchCarActivity's search box; it only fills the text and
 * starts no search.
 */
package com.ralreno.btl.activity;

import android.view.View;
import android.widget.AdapterView;

class CarHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchCarActivity activity;
    /**
     * Held as given, not copied; it must match what the list shows.
     */
    final String[] history;

    CarHistoryItemClickListener(SearchCarActivity activity, String[] history) {
        this.activity = activity;
        this.history = history;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes history directly, so the list must show the entries in this array's
        // order and count.
        activity.searchEdit.setText(history[position]);
    }
}

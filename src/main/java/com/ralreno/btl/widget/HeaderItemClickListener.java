/*
 * Wraps an item click listener for XListView and shifts positions down by one while a
 * pull-to-refresh header is set. For example, tapping the first data row (list position 1) reports
 * position 0.
 */
package com.ralreno.btl.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Positions given to the listener do not count the pull-to-refresh header.
 */
class HeaderItemClickListener implements AdapterView.OnItemClickListener {
    final XListView list;
    final AdapterView.OnItemClickListener listener;

    HeaderItemClickListener(XListView list, AdapterView.OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header is read at click time, so a header set after this listener was made is still
        // counted.
        listener.onItemClick(parent, view, list.header == null ? position : position - 1, id);
    }
}

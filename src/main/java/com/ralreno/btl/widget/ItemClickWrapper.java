package com.ralreno.btl.widget;

import android.view.View;

/**
 * Hands android's item clicks to the list's own OnItemClickListener, with the list as the parent.
 */
class ItemClickWrapper implements android.widget.AdapterView.OnItemClickListener {
    final AdapterView<?> list;
    final AdapterView.OnItemClickListener listener;

    ItemClickWrapper(AdapterView<?> list, AdapterView.OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        listener.onItemClick(list, view, position, id);
    }
}

package com.ralreno.btl.widget;

import android.view.View;

/**
 * Hands android's item selections to the list's own OnItemSelectedListener, with the list as the parent.
 */
class ItemSelectedWrapper implements android.widget.AdapterView.OnItemSelectedListener {
    final AdapterView<?> list;
    final AdapterView.OnItemSelectedListener listener;

    ItemSelectedWrapper(AdapterView<?> list, AdapterView.OnItemSelectedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        listener.onItemSelected(list, view, position, id);
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
        listener.onNothingSelected(list);
    }
}

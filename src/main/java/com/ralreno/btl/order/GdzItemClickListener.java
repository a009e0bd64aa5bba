/*
 * Item click handler that OrderGdzFragment registers on its order list; a tap on an item does
 * nothing.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class GdzItemClickListener implements AdapterView.OnItemClickListener {
    GdzItemClickListener(OrderGdzFragment orderGdz) {
        this.orderGdz = orderGdz;
    }

    final OrderGdzFragment orderGdz;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

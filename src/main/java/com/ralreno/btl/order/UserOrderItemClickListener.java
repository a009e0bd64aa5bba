/*
 * Row click listener that UserOrderFragment sets on its list; it holds the fragment as owner and
 * receives the tapped position, which counts header rows.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class UserOrderItemClickListener implements AdapterView.OnItemClickListener {
    final UserOrderFragment owner;

    UserOrderItemClickListener(UserOrderFragment userOrderFragment) {
        owner = userOrderFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }
}

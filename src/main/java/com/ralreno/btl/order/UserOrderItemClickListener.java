package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class UserOrderItemClickListener implements AdapterView.OnItemClickListener {
    final UserOrderFragment owner;

    UserOrderItemClickListener(UserOrderFragment userOrderFragment) {
        owner = userOrderFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {

    }
}

/*
 * Starts ReportCarActivity for the order shown in the car detail dialog, passing the order's user
 * and id as int extras under the keys user and order.
 */
package com.ralreno.btl.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.btl.activity.ReportCarActivity;
import com.ralreno.btl.data.Order;

class ReportCarClickListener implements View.OnClickListener {
    final OrderDetailClickListener owner;
    final Order order;

    ReportCarClickListener(OrderDetailClickListener orderDetailClickListener,
                           Order order) {
        owner = orderDetailClickListener;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // 跳转到举报界面

        int userid = order.user;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("user", userid);
        bundle.putInt("order", order.id);

        intent.putExtras(bundle);
        // Started through the fragment with its activity as context; this tap does not dismiss the
        // detail dialog.
        owner.fragment.startActivity(intent.setClass(owner.fragment.activity,
                ReportCarActivity.class));
    }

}

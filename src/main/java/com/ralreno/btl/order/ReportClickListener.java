/*
 * Opens ReportCarActivity for the order shown in the detail dialog. It reaches the order and the
 * fragment through LookCarCallback's parent, LookCarClickListener.
 */
package com.ralreno.btl.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.btl.activity.ReportCarActivity;

class ReportClickListener implements View.OnClickListener{

    final LookCarCallback parent;

    ReportClickListener(LookCarCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int start_user = parent.parent.order.user;
        int orderInfoId = parent.parent.order.orderInfoId;
        Bundle extras = new Bundle();
        // The order id goes under the "order" key and the order's user field under "user", both as
        // ints.
        extras.putInt("order", orderInfoId);
        extras.putInt("user", start_user);
        intent.putExtras(extras);
        parent.parent.owner.startActivity(intent.setClass(parent.parent.owner.activity,
                ReportCarActivity.class));

    }

}

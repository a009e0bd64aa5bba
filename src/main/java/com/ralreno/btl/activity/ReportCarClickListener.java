/*
 * Opens ReportCarActivity for the car shown in the detail dialog, reaching that car through the
 * callback and its LookCarClickListener.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 跳转到举报车辆页面
 */
class ReportCarClickListener implements View.OnClickListener {

    final LookCarResponseCallback lookCarCallback;

    ReportCarClickListener(LookCarResponseCallback lookCarCallback) {
        this.lookCarCallback = lookCarCallback;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        // The car's user id and order id travel as int extras under the keys "user" and "order".
        extras.putInt("user", lookCarCallback.lookCarListener.car.user);
        extras.putInt("order", lookCarCallback.lookCarListener.car.orderInfoId);
        lookCarCallback.lookCarListener.activity.startActivity(new Intent().putExtras(extras).setClass(lookCarCallback.lookCarListener.activity, ReportCarActivity.class));
    }
}

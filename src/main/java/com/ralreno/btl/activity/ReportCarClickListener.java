package com.ralreno.btl.activity;

import android.content.Intent;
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
        lookCarCallback.lookCarListener.activity.startActivity(new Intent().setClass(lookCarCallback.lookCarListener.activity, ReportCarActivity.class));
    }
}

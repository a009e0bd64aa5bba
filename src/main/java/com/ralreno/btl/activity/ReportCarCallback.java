package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

/**
 * Handles the car report response and shows the result to the user.
 */
class ReportCarCallback extends com.lidroid.xutils.http.a.d<String> {
    final ReportCarActivity activity;

    ReportCarCallback(ReportCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b() {
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
    }

    @Override
    public void a(com.lidroid.xutils.http.d<String> responseInfo) {
        System.out.println(responseInfo.a);
        // Only "0" closes the screen, after the success toast. "1" shows the failure toast. Any
        // other value shows nothing and keeps the screen open.
        if (responseInfo.a.equals("0")) {
            CustomToast.makeText(activity, R.string.toast_report_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (responseInfo.a.equals("1")) {
            CustomToast.makeText(activity, R.string.toast_report_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(HttpException error, String msg) {
        CustomToast.makeText(activity, R.string.toast_report_fail, Toast.LENGTH_SHORT).show();
    }
}

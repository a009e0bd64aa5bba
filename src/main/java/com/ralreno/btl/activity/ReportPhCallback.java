/*
 * Handles the reply to a ReportPhActivity report: "0" shows a success toast and closes the screen,
 * while "1" or a transport failure shows a failure toast and keeps it open.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class ReportPhCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final ReportPhActivity activity;

    ReportPhCallback(ReportPhActivity activity) {
        this.activity = activity;
    }

    /**
     * The start and loading hooks are left empty, so this request reports no progress.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        System.out.println(responseInfo.result);
        // Only "0" and "1" are matched; any other body is printed to standard output and nothing
        // else happens.
        if (responseInfo.result.equals("0")) {
            CustomToast.makeText(activity, R.string.toast_report_success, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (responseInfo.result.equals("1")) {
            CustomToast.makeText(activity, R.string.toast_report_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        CustomToast.makeText(activity, R.string.toast_report_fail, Toast.LENGTH_SHORT).show();
    }
}

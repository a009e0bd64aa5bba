/*
 * Turns the payment request's status body into feedback on PayActivity. "3320" and "3326" each
 * show their toast and then open GetOrderActivity. "3321" and "3322" only show a toast and leave
 * the user on the payment screen. Unrecognized bodies produce nothing, and an HTTP failure reuses
 * the pay_fail message. PayActivity is not finished here.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;

class PayCallback extends RequestCallBack<String> {

    final PayActivity activity;

    PayCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (responseInfo.result.equals("3320")) {
            Toast.makeText(activity, activity.getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent().setClass(activity, GetOrderActivity.class));
        } else if (responseInfo.result.equals("3321")) {
            Toast.makeText(activity, activity.getString(R.string.pay_fail),
                    Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("3322")) {// 余额不足
            Toast.makeText(activity, activity.getString(R.string.pay_noMoney),
                    Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("3326")) {
            Toast.makeText(activity, activity.getString(R.string.pay_repay),
                    Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent().setClass(activity, GetOrderActivity.class));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity, activity.getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the server reply to a bank-card binding request from BoundBankActivity. The plain-text
 * body decides the outcome: "303" shows a success toast and moves on to MyWalletActivity, and
 * "304" shows a failure toast. Any other body string is ignored silently. A transport-level error
 * shows the generic fetch-failure toast.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class BindBankCallback extends RequestCallBack<String> {

    final BoundBankActivity activity;

    BindBankCallback(BoundBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (responseInfo.result.equals("303")) {// 绑定成功
            CustomToast.makeText(activity, R.string.bound_success, Toast.LENGTH_SHORT).show();
            // After the success toast, the wallet screen is opened and this screen is finished, so
            // the binding form does not stay behind it.
            activity.startActivity(new Intent().setClass(
                    activity, MyWalletActivity.class));
            activity.finish();
        } else if (responseInfo.result.equals("304")) {// 绑定失败
            CustomToast.makeText(activity, R.string.bound_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        CustomToast.makeText(activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
    }
}

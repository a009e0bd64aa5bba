/*
 * Interprets the server reply to a password update sent after a forgot-password code check. Only a
 * body of exactly "0" counts as success. Every other body, including empty text, shows the
 * modify-failure toast. A network-level error shows its own separate message. It uses the plain
 * Android Toast with resolved strings rather than CustomToast.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;

class ForgetPwdUpdateCallback extends RequestCallBack<String> {

    final ForgetPwdActivity activity;

    ForgetPwdUpdateCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (responseInfo.result.equals("0")) {// 忘记密码
            Toast.makeText(activity, activity.getString(R.string.toast_xiugai_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.toast_xiugai_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(activity, activity.getString(R.string.toast_xiugai_net_fail), Toast.LENGTH_SHORT).show();
    }
}

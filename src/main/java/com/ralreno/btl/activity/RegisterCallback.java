/*
 * Handles the registration reply: a transport failure or a body of exactly "1" shows the
 * toast_re_reister message and keeps this screen, and any other body opens LoginActivity.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;

class RegisterCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        Toast.makeText(activity, activity.getString(R.string.toast_re_reister), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The match is exact, so a body such as " 1" or "1\n" counts as any other body and goes to
        // the login screen.
        if (responseInfo.result.equals("1")) {
            Toast.makeText(activity, activity.getString(R.string.toast_re_reister), Toast.LENGTH_SHORT)
                    .show();
        } else {
            activity.startActivity(new Intent().setClass(activity,
                    LoginActivity.class));
        }
    }
}

/*
 * Decides what the splash screen does after the version check: "752" continues with a warning
 * toast, "753" shows an error and closes the screen, and any other reply or a failed request
 * simply continues.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

/**
 * 版本检查结果回调
 */
class SplashVersionCallback extends RequestCallBack<String> {

    final SplashActivity activity;

    SplashVersionCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println(responseInfo.result);
        if (responseInfo.result.equals("752")) {
            activity.openNextScreen();
            CustomToast.makeText(activity, R.string.low_version, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("753")) {
            CustomToast.makeText(activity, R.string.bad_version, Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            activity.openNextScreen();
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // A network failure never blocks startup; the app moves on as if the version check had
        // passed.
        activity.openNextScreen();
    }
}

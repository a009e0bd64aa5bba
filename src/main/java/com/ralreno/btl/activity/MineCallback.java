/*
 * Decides from a session-check reply whether MainActivity may open MineActivity. A body of "10"
 * shows the timeout toast, clears every entry in the given preferences, opens LoginActivity and
 * finishes MainActivity. Any other body opens MineActivity. A network failure does nothing.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class MineCallback extends RequestCallBack<String> {

    final MainActivity activity;
    final SharedPreferences preferences;

    MineCallback(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println("mine" + responseInfo.result);
        if (responseInfo.result.equals("10")) {
            CustomToast.makeText(activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            preferences.edit().clear().commit();
            activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
            activity.finish();
        } else {
            activity.startActivity(new Intent().setClass(activity, MineActivity.class));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}

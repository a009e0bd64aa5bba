package com.ralreno.btl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback extends RequestCallBack<String> {

    final LoginActivity activity;
    final Dialog dialog;
    final String terminalNo;

    LoginCallback(LoginActivity activity, Dialog dialog, String terminalNo) {
        this.activity = activity;
        this.dialog = dialog;
        this.terminalNo = terminalNo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        System.out.println(responseInfo.result);
        JSONObject json2 = new JSONObject();
        if (responseInfo.result.equals("1")) {// 姓名或者密码错误
            dialog.dismiss();
            CustomToast.makeText(activity, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
        } else {
            // 保存个人信息
            try {
                json2 = new JSONObject(
                        responseInfo.result);
                JSONArray useracc = json2.getJSONArray("loginuser");
                JSONObject json3 = useracc.getJSONObject(0);
                SharedPreferences preferences = activity.getSharedPreferences(
                        "user", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("mobilePhoneNumber",
                        json3.getString("mobilePhoneNumber"));
                editor.putString("sex", json3.getString("sex"));
                editor.putString("userId", json3.getString("userId"));
                editor.putString("usname", json3.getString("usname"));
                editor.putString("age", json3.getString("age"));
                editor.putString("address", json3.getString("address"));
                editor.putInt("headId", json3.getInt("headId"));
                editor.putString("terminalNo", terminalNo);
                if (!json3.isNull("cartype")) {
                    editor.putString("cartype", json3.getString("cartype"));
                }
                if (!json3.isNull("carcolor")) {
                    editor.putString("carcolor", json3.getString("carcolor"));
                }
                if (!json3.isNull("carnumber")) {
                    editor.putString("carnumber", json3.getString("carnumber"));
                }

                editor.putBoolean("isLogin", true);
                editor.commit();
                dialog.dismiss();
                activity.startActivity(new Intent(activity, MainActivity.class));
                BaseApplication.getInstance().finishAllActivities();
            } catch (JSONException e) {
                e.printStackTrace();
                dialog.dismiss();
                CustomToast.makeText(activity, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        dialog.dismiss();
        CustomToast.makeText(activity, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
    }
}

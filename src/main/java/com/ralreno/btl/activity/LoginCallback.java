/*
 * Handles the login reply for LoginActivity while a progress dialog is showing. A body of "1" is
 * the rejected case. Any other body is parsed as JSON, and the first element of its loginuser
 * array is stored in the "user" preferences together with the terminal number given at
 * construction. After that, MainActivity is opened and the tracked activities are cleared. Every
 * branch dismisses the dialog.
 */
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
        JSONObject json = new JSONObject();
        // Checked before parsing, because "1" cannot be parsed as a JSON object.
        if (responseInfo.result.equals("1")) {// 姓名或者密码错误
            dialog.dismiss();
            CustomToast.makeText(activity, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
        } else {
            // 保存个人信息
            try {
                json = new JSONObject(
                        responseInfo.result);
                JSONArray users = json.getJSONArray("loginuser");
                // Only the first user is read. An empty array throws JSONException and ends in the
                // failure toast.
                JSONObject user = users.getJSONObject(0);
                SharedPreferences preferences = activity.getSharedPreferences(
                        "user", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Each getString or getInt throws if its key is missing, so a reply without any of
                // these fields aborts before commit and nothing from this attempt is saved.
                editor.putString("mobilePhoneNumber",
                        user.getString("mobilePhoneNumber"));
                editor.putString("sex", user.getString("sex"));
                editor.putString("userId", user.getString("userId"));
                editor.putString("usname", user.getString("usname"));
                editor.putString("age", user.getString("age"));
                editor.putString("address", user.getString("address"));
                editor.putInt("headId", user.getInt("headId"));
                editor.putString("terminalNo", terminalNo);
                // The car fields are optional. isNull is true for both absent keys and JSON null,
                // so those fields are skipped instead of throwing, and any older stored value
                // under the key is kept.
                if (!user.isNull("cartype")) {
                    editor.putString("cartype", user.getString("cartype"));
                }
                if (!user.isNull("carcolor")) {
                    editor.putString("carcolor", user.getString("carcolor"));
                }
                if (!user.isNull("carnumber")) {
                    editor.putString("carnumber", user.getString("carnumber"));
                }

                editor.putBoolean("isLogin", true);
                // commit writes synchronously, so the login state is stored before MainActivity is
                // started.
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

/*
 * Handles the reply to the ResPaihaoActivity post by logging progress to standard output and
 * turning each reply body into a toast and possibly a screen change. The progress dialog is
 * dismissed at the start of both onSuccess and onFailure. The preferences cleared on "10" are the
 * ones supplied by the caller, not read from the activity.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class ResPaihaoCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final ResPaihaoActivity activity;
    final Dialog progressDialog;
    final SharedPreferences preferences;

    ResPaihaoCallback(ResPaihaoActivity activity, Dialog progressDialog, SharedPreferences preferences) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.preferences = preferences;
    }

    @Override
    public void onStart() {
        System.out.println("conn...");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            System.out.println("upload: " + current + "/"
                    + total);
        } else {
            System.out.println("reply: " + current + "/" + total);
        }
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        progressDialog.dismiss();
        // Only "0" (to MainActivity) and "10" (to LoginActivity) leave this screen. "1", "2", "3",
        // "4" and "5" show a toast only, and other bodies just dismiss the dialog.
        if (responseInfo.result.equals("1")) {
            CustomToast.makeText(activity, R.string.toast_post_fail, Toast.LENGTH_SHORT)
                    .show();
        } else if (responseInfo.result.equals("0")) {
            CustomToast.makeText(activity, R.string.toast_post_success, Toast.LENGTH_SHORT)
                    .show();
            activity.startActivity(new Intent().setClass(activity,
                    MainActivity.class));
            activity.finish();
        } else if (responseInfo.result.equals("3")) {
            CustomToast.makeText(activity, R.string.toast_post_no_out, Toast.LENGTH_SHORT)
                    .show();
        } else if (responseInfo.result.equals("4")) {
            CustomToast.makeText(activity, R.string.toast_repost_success, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("5")) {
            CustomToast.makeText(activity, R.string.toast_post_black, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("2")) {
            CustomToast.makeText(activity, R.string.toast_time_nopay, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("10")) {
            CustomToast.makeText(activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            // Clearing removes every key in the supplied preferences, and commit finishes before
            // LoginActivity starts.
            preferences.edit().clear().commit();
            activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        progressDialog.dismiss();
        CustomToast.makeText(activity, R.string.toast_post_fail, Toast.LENGTH_SHORT)
                .show();
    }
}

/*
 * Handles the reply to the ResCheweiActivity post by logging progress to standard output and
 * mapping each reply body to a toast and, for some bodies, a new screen. The progress dialog
 * passed in is dismissed at the start of both onSuccess and onFailure. On "10" the activity's
 * prefs are cleared before the user is sent to log in.
 */
package com.ralreno.btl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class ResCheweiCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final ResCheweiActivity activity;
    final Dialog progressDialog;

    ResCheweiCallback(ResCheweiActivity activity, Dialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        System.out.println("conn...");
    }

    /**
     * Prints the counts for the current direction, for example "upload: 512/2048" while sending
     * and "reply: 512/2048" while receiving.
     */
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
        // Bodies "1" and "5" keep the user here with a toast. "0", "3" and "4" show their toast,
        // open MainActivity and finish this screen. Any unlisted body only dismisses the dialog.
        if (responseInfo.result.equals("1")) {
            CustomToast.makeText(activity, R.string.toast_post_fail, Toast.LENGTH_SHORT).show();
        } else if (responseInfo.result.equals("0")) {
            CustomToast
                    .makeText(activity, R.string.toast_post_success, Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent().setClass(activity,
                    MainActivity.class));
            activity.finish();
        } else if (responseInfo.result.equals("3")) {
            CustomToast
                    .makeText(activity, R.string.toast_post_fail_notime, Toast.LENGTH_SHORT)
                    .show();
            activity.startActivity(new Intent().setClass(activity,
                    MainActivity.class));
            activity.finish();
        } else if (responseInfo.result.equals("4")) {
            CustomToast.makeText(activity,
                    R.string.toast_post_black, Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent().setClass(activity,
                    MainActivity.class));
            activity.finish();
        } else if (responseInfo.result.equals("10")) {
            // For "10", every key in activity.prefs is removed and committed before LoginActivity
            // starts, so nothing saved there remains.
            CustomToast.makeText(activity, R.string.toast_login_timeout, Toast.LENGTH_SHORT).show();
            activity.prefs.edit().clear().commit();
            activity.startActivity(new Intent().setClass(activity, LoginActivity.class));
            activity.finish();
        } else if (responseInfo.result.equals("5")) {
            CustomToast.makeText(activity, R.string.error_outside, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The failure path prints the error code and message, then dismisses the dialog and shows
        // the same toast as body "1".
        System.out.println(error.getExceptionCode() + ":" + msg);
        progressDialog.dismiss();
        CustomToast.makeText(activity, R.string.toast_post_fail, Toast.LENGTH_SHORT).show();
    }
}

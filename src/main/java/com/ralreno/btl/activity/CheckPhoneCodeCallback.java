/*
 * Receives the outcome of an SMS code request for CheckPhoneActivity. A null exception means the
 * code was sent, so the activity's countdown timer starts. Otherwise the fetch-failure toast
 * appears and the timer is left untouched.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class CheckPhoneCodeCallback extends RequestMobileCodeCallback {

    final CheckPhoneActivity activity;

    CheckPhoneCodeCallback(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            activity.countDownTimer.start();
        } else {
            CustomToast.makeText(activity, R.string.toast_get_fail, Toast.LENGTH_SHORT).show();
        }
    }
}

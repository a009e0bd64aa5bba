/*
 * Result handler for RegisterActivity's SMS code check; it reads username, password and
 * invitationCode from the activity at the time the check answers, and on failure prints the stack
 * trace besides showing the toast.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class RegisterVerifyCallback extends AVMobilePhoneVerifyCallback {
    final RegisterActivity activity;

    RegisterVerifyCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        // A null exception means the code was verified. Only then is the account added with the
        // values held on the activity.
        if (e == null) {
            activity.adduser(activity.username, activity.password, activity.invitationCode);
        } else {
            e.printStackTrace();
            CustomToast.makeText(activity, R.string.toast_re_reister, Toast.LENGTH_SHORT).show();
        }
    }
}

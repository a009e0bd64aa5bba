/*
 * Completes the SMS code check in ForgetPwdActivity. When the code is accepted, it passes the
 * username and password already held on the activity to updatePassword, whose reply is handled by
 * a separate callback. Otherwise it logs the exception and shows the code-error toast.
 */
package com.ralreno.btl.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class ForgetPwdVerifyCallback extends AVMobilePhoneVerifyCallback {

    final ForgetPwdActivity activity;

    ForgetPwdVerifyCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            System.out.println("succcess");
            activity.updatePassword(activity.username, activity.password);
        } else {
            e.printStackTrace();
            CustomToast.makeText(activity, R.string.toast_code_error, Toast.LENGTH_SHORT).show();
        }
    }
}

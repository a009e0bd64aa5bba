/*
 * Reacts to the check of the entered SMS code in CheckPhoneActivity. On success the screen is
 * always finished. When requireCheck is false, it first closes every tracked activity and opens
 * MainActivity, so the user lands on a fresh main screen. A rejected code shows the code-error
 * toast and keeps the screen open for another try.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.widget.CustomToast;

class CheckPhoneVerifyCallback extends AVMobilePhoneVerifyCallback {

    final CheckPhoneActivity activity;

    CheckPhoneVerifyCallback(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            if (!activity.requireCheck) {
                BaseApplication.getInstance().finishAllActivities();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.finish();
        } else {
            CustomToast.makeText(activity, R.string.toast_code_error, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows the login-failure toast for any message it receives. what and obj are ignored, so every
 * message posted to this handler means the same thing.
 */
package com.ralreno.btl.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralreno.btl.R;
import com.ralreno.btl.widget.CustomToast;

class LoginHandler extends Handler {

    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CustomToast.makeText(activity, R.string.toast_login_fail, Toast.LENGTH_SHORT).show();
    }
}

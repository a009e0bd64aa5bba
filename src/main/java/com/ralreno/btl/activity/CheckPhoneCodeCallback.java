package com.ralreno.btl.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestMobileCodeCallback;

class CheckPhoneCodeCallback extends RequestMobileCodeCallback {

    final CheckPhoneActivity activity;

    CheckPhoneCodeCallback(CheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(AVException e) {
        activity.countDownTimer.start();
    }
}

// Stand-in for LeanCloud's AVUser (sign-in service): the one device user, its fields empty; phone
// codes go through AVOSCloud's stand-in codes.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

public class AVUser extends AVObject {
    private static final AVUser current = new AVUser();

    /**
     * Never null in this stub, whereas LeanCloud returns null when no one is signed in.
     */
    public static AVUser getCurrentUser() {
        return current;
    }

    public String getMobilePhoneNumber() {
        return getString("mobilePhoneNumber");
    }

    public static void requestMobilePhoneVerifyInBackground(String phone, final RequestMobileCodeCallback callback) {
        AVOSCloud.issueCode(phone);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }

    public static void verifyMobilePhoneInBackground(String code, AVMobilePhoneVerifyCallback callback) {
        AVOSCloud.verifySMSCodeInBackground(code, current.getMobilePhoneNumber(), callback);
    }
}

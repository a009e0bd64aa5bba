// Stand-in for LeanCloud's AVOSCloud (sign-in service): no SMS is sent; requestSMSCode issues a
// 6-digit code, logs it (Log.i, tag "AVOSCloud"), and only the last code issued to a phone verifies.
package com.avos.avoscloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AVOSCloud {
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    /**
     * Ignores its arguments, while LeanCloud's sets up the SDK with them.
     */
    public static void initialize(Context context, String appId, String appKey) {
    }

    public static void requestSMSCode(String phone, String appName, String operation, int ttlMinutes)
            throws AVException {
        issueCode(phone);
    }

    public static void verifySMSCodeInBackground(String code, String phone, final AVMobilePhoneVerifyCallback callback) {
        // The code is checked at once on the calling thread; only the callback is posted to the
        // main thread.
        final AVException e = check(code, phone);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(e);
            }
        });
    }

    static synchronized void issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        Log.i("AVOSCloud", "stand-in, no SMS sent: code for " + phone + " is " + code);
    }

    static synchronized AVException check(String code, String phone) {
        return code != null && code.equals(codes.get(phone)) ? null : new AVException("Invalid SMS code.");
    }
}

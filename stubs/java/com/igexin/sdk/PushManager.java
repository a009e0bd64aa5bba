// Stand-in for Getui's PushManager (push service): no push; a stable client id, the rest no-ops.
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    /** Stable per device: derived from ANDROID_ID. */
    public String getClientid(Context context) {
        return "cid-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionId) {
        return true;
    }
}

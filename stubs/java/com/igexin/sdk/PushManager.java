// Stand-in for Getui's PushManager (push service): no server. On initialize it hands the app's
// receiver a stable client id (action 10002), as the service does once registered; nothing is pushed,
// and feedback sent back goes nowhere.
// The receiver is the one whose action is "com.igexin.sdk.action." + the manifest's PUSH_APPID.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Broadcasts the client id at once, during this call; Getui delivers it later, after
     * registering with its servers.
     */
    public void initialize(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10002);
        bundle.putString("clientid", getClientid(context));
        broadcast(context, bundle);
    }

    /** Stable per device: derived from ANDROID_ID. */
    public String getClientid(Context context) {
        return "cid-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionId) {
        // Always true in this stub, though nothing is sent.
        return true;
    }

    private static void broadcast(Context context, Bundle bundle) {
        try {
            String appId = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("PUSH_APPID");
            context.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).putExtras(bundle));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

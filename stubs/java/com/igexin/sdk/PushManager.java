// Stand-in for Getui's PushManager (push service): no server. On initialize it hands the app's
// receiver a stable client id (action 10002), as the service does once registered; push() delivers a
// pass-through message (action 10001) as the service would; feedback sent back is kept in `feedbacks`.
// The receiver is the one whose action is "com.igexin.sdk.action." + the manifest's PUSH_APPID.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager instance = new PushManager();

    /** "taskid/messageid/actionId" of each feedback sent. */
    public final List<String> feedbacks = new ArrayList<String>();

    public static PushManager getInstance() {
        return instance;
    }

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
        feedbacks.add(taskid + "/" + messageid + "/" + actionId);
        return true;
    }

    /** Delivers a pass-through message to the app (a test's call; there is no push server). */
    public void push(Context context, String taskid, String messageid, byte[] payload) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 10001);
        bundle.putString("taskid", taskid);
        bundle.putString("messageid", messageid);
        bundle.putByteArray("payload", payload);
        broadcast(context, bundle);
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

/*
 * Process-wide Application singleton. onCreate records the package name and the instance, then
 * starts the AVOSCloud SDK with the static context, so getInstance and getContext return null
 * until onCreate has run. It also keeps a newest-first list of weak references to activities,
 * filled by pushActivity and emptied by popActivity and finishAllActivities. On low memory it
 * clears the image memory cache and, in debug mode, shows a toast.
 */
package com.ralreno.btl.app;

import android.app.Application;
import android.content.Context;

import com.avos.avoscloud.AVOSCloud;
import com.ralreno.btl.R;
import com.ralreno.btl.activity.BaseActivity;
import com.ralreno.btl.data.CarTag;
import com.ralreno.btl.utils.ClickUtils;
import com.ralreno.btl.utils.Logger;
import com.ralreno.btl.widget.CustomToast;
import com.ralreno.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    public static String processName;
    public static String packageName = "";
    public String lastKey;
    public HashMap<String,CarTag> cacheMap;
    public final List<WeakReference<BaseActivity>> activityStack = new ArrayList<WeakReference<BaseActivity>>();

    @Override
    public void onCreate() {
        // The guard makes initialization run once; if instance is already set, onCreate does
        // nothing at all, not even super.onCreate.
        if (instance == null) {
            packageName = getPackageName();
            instance = this;

            super.onCreate();
            // getContext returns instance, so this call has to come after instance is assigned
            // above.
            AVOSCloud.initialize(getContext(), "YOUR_APP_ID","YOUR_APP_KEY");

            if (!packageName.equals(processName)) {
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (ClickUtils.isDebugMode()) {
            CustomToast toast = new CustomToast(this);
            toast.setText(R.string.low_memory);
            toast.show();
        }
        Logger.d("BaseApplication", "----> onLowMemory <----");
        // Only the in-memory image cache is dropped here; the activity list and cacheMap are left
        // as they are.
        ImageLoader.clearMemoryCache();
    }

    /** Starts the signed-in user's session: UserSession restores the session id and profile. */
    public void initUserSession() {
        UserSession.getInstance();
    }

    public void pushActivity(BaseActivity activity) {
        // Inserting at index 0 keeps the newest activity first, and the weak reference means an
        // entry that is never popped still does not keep its activity alive.
        activityStack.add(0, new WeakReference<BaseActivity>(activity));
    }

    public void popActivity(BaseActivity activity) {
        // WeakReference has no value equality, so match on the referent
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            WeakReference<BaseActivity> weak = activityStack.get(i);
            if (weak != null && weak.get() == activity) {
                // The loop runs from the end, so removing an entry leaves the indices still to be
                // visited valid, and every entry matching the activity is removed, including
                // duplicates.
                activityStack.remove(i);
            }
        }
    }

    public void finishAllActivities() {
        // The loop walks backward so removals never shift entries not yet visited. Cleared
        // references and activities already finishing are dropped, while live ones are told to
        // finish but stay listed until popActivity or a later call removes them.
        for (int i = activityStack.size() - 1; i >= 0; --i) {
            WeakReference<BaseActivity> weak = activityStack.get(i);
            BaseActivity act = null;
            if (weak != null) {
                act = weak.get();
            }
            if (act == null) {
                activityStack.remove(i);
            } else {
                if (act.isFinishing()) {
                    activityStack.remove(i);
                } else {
                    act.finish();
                }
            }
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The backend's root URL: system property btl.server, default the address the app was built for. */
    public static String server() {
        return System.getProperty("btl.server", "http://203.0.113.10:8080/");
    }

}

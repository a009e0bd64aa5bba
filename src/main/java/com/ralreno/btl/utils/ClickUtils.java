/*
 * Small app-wide helpers: a double-click guard, debug detection from the version name, an install
 * id, the user-agent text and the home URL. The version lookups all go through versionName.
 */
package com.ralreno.btl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.ralreno.btl.app.BaseApplication;

import java.util.UUID;

public class ClickUtils {
    /**
     * Time of the last click that was let through, shared by every caller of isFastClick.
     */
    private static long lastClickTime;

    /** True when this click comes within half a second of the last one that got through. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // A blocked click doesn't move the window: clicks at t, t+300 and t+600 ms give false,
        // true, false.
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Debug builds carry "_debug" in their versionName. */
    public static boolean isDebugMode() {
        return versionName().contains("_debug");
    }

    /** An id for this install, made once and kept in the preferences. */
    public static String getGuid() {
        // An empty stored value counts as missing, so a new random UUID is made and kept.
        String guid = PreferenceUtils.getString("key-guid", "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            PreferenceUtils.putString("key-guid", guid);
        }
        return guid;
    }

    /** The app's user agent: package/version/channel and the device. */
    public static String getYua() {
        Context ctx = BaseApplication.getContext();
        // Format: package/versionName/channel (Android release; model).
        return ctx.getPackageName() + "/" + versionName() + "/" + ScreenUtils.getChannel(ctx)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** The service's home page: the root of the backend. */
    public static String getHomeUrl() {
        return BaseApplication.server();
    }

    private static String versionName() {
        Context ctx = BaseApplication.getContext();
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name makes isDebugMode false and leaves that part of getYua empty.
            return "";
        }
    }
}

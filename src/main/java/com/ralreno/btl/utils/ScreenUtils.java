/*
 * Reads the install channel from the manifest and the default display's size in pixels.
 */
package com.ralreno.btl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /** The install channel code (e.g. "10001") from the manifest meta-data InstallChannel. */
    public static String getChannel(Context context) {
        try {
            // getInt reads a missing key as 0, which gives "0"; a failed package lookup gives "".
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getInt("InstallChannel"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        // Each call makes a fresh DisplayMetrics, so width and height come from separate lookups.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}

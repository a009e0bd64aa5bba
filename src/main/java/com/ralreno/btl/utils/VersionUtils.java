/*
 * True on API level 11 and above, the Honeycomb release.
 */
package com.ralreno.btl.utils;

import android.os.Build;

public class VersionUtils {
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}

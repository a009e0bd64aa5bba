/*
 * Keeps the stamps in the cache_flag preferences, one long value per key.
 */
package com.ralreno.btl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.btl.app.BaseApplication;

/**
 * Time stamps of cached data (e.g. "ts_lbs" for the location). A check that finds the data due
 * for a refresh stamps it with the current time, since the caller refreshes it then.
 */
public class CacheFlagUtils {
    /**
     * Thirty minutes, in milliseconds (1,800,000).
     */
    private static final long MAX_AGE = 30 * 60 * 1000;

    /** True when the data under key is older than the maximum age or was never stamped. */
    public static boolean isExpired(String key) {
        SharedPreferences prefs = BaseApplication.getContext().getSharedPreferences("cache_flag", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A key that was never stamped reads 0, so it counts as expired. For a key stamped at t, a
        // check at t+20 min gives false; a check at t+31 min gives true and sets a new stamp.
        if (now - prefs.getLong(key, 0) <= MAX_AGE) {
            return false;
        }
        prefs.edit().putLong(key, now).commit();
        return true;
    }

    /** True when the data under key is ready to be refreshed: the same check as isExpired. */
    public static boolean isReady(String key) {
        // isReady stamps too, so calling it right after isExpired on the same key returns false.
        return isExpired(key);
    }
}

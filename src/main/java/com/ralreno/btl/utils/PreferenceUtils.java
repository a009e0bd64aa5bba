/*
 * Static getters and setters on the default shared preferences, which are looked up again on every
 * call.
 */
package com.ralreno.btl.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralreno.btl.app.BaseApplication;

/** The app's default preferences. */
public class PreferenceUtils {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
    }

    public static String getString(String key, String defValue) {
        // Returns defValue when the key was never written.
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously, so the value is on disk when the call returns.
        prefs().edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}

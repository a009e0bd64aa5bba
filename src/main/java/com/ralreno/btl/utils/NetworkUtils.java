/*
 * Caches the device's network kind in a static field. The value changes only when refreshApn runs,
 * so callers see the state from the last refresh.
 */
package com.ralreno.btl.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralreno.btl.app.BaseApplication;

public class NetworkUtils {
    private static APN apn;

    /** The network seen at the last refresh; the first call looks it up. */
    public static APN getApn() {
        if (apn == null) {
            refreshApn();
        }
        return apn;
    }

    public static void refreshApn() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            apn = APN.NO_NETWORK;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            apn = APN.WIFI;
        } else {
            // Any connected network other than Wi-Fi, Ethernet included, counts as MOBILE.
            apn = APN.MOBILE;
        }
    }
}

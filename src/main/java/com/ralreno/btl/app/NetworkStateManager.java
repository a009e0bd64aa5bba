/*
 * Lazily created singleton that turns a raw NetworkInfo update into one of three dispatcher events
 * by comparing the APN that NetworkUtils reports before and after a refresh.
 */
package com.ralreno.btl.app;

import android.net.NetworkInfo;

import com.ralreno.btl.utils.APN;
import com.ralreno.btl.utils.NetworkUtils;

public class NetworkStateManager {
    private static NetworkStateManager instance = null;

    private NetworkDispatcher dispatcher;

    private NetworkStateManager() {
        dispatcher = new NetworkDispatcher();
    }

    public synchronized static NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    public void onNetworkChanged(NetworkInfo info) {
        // A null info is ignored entirely, and the cached APN is not refreshed.
        if (info != null) {
            // The old value must be read before refreshApn, because that call replaces what getApn
            // returns.
            APN oldApn = NetworkUtils.getApn();
            NetworkUtils.refreshApn();

            APN newApn = NetworkUtils.getApn();
            // Values are compared by reference, and no event is sent when they match. For example,
            // NO_NETWORK to any APN notifies connected, any APN to NO_NETWORK notifies
            // disconnected, and one non-empty APN to another notifies changed.
            if (oldApn != newApn) {
                if (oldApn == APN.NO_NETWORK) {
                    dispatcher.notifyConnected(newApn);
                } else if (newApn == APN.NO_NETWORK) {
                    dispatcher.notifyDisconnected(oldApn);
                } else {
                    dispatcher.notifyChanged(oldApn, newApn);
                }
            }
        }
    }

}

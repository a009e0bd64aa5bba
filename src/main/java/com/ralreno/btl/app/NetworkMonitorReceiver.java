/*
 * Forwards every connectivity broadcast it receives to the shared NetworkStateManager, together
 * with the network that is active at that moment.
 */
package com.ralreno.btl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Passes connectivity changes to NetworkStateManager. It is built inside NetworkStateManager's
 * constructor (through NetworkDispatcher), so it must not ask for the manager before onReceive.
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info can be null, and it is handed on as it is.
        NetworkStateManager.getInstance().onNetworkChanged(cm.getActiveNetworkInfo());
    }
}

/*
 * Sends network state events to listeners held by weak reference in a concurrent queue. The queue
 * can be iterated while another thread edits it, and a listener that has been garbage-collected is
 * skipped. NetworkStateManager calls the three notify methods after it has decided which kind of
 * transition happened.
 */
package com.ralreno.btl.app;

import com.ralreno.btl.utils.APN;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetworkDispatcher {
    protected ReferenceQueue<NetworkListener> referenceQueue;
    protected ConcurrentLinkedQueue<WeakReference<NetworkListener>> listeners;

    private NetworkMonitorReceiver networkReceiver;

    protected NetworkDispatcher() {
        referenceQueue = new ReferenceQueue<NetworkListener>();
        listeners = new ConcurrentLinkedQueue<WeakReference<NetworkListener>>();
        networkReceiver = new NetworkMonitorReceiver();
    }

    protected void notifyConnected(APN apn) {
        for (WeakReference<NetworkListener> ref : listeners) {
            // A cleared reference yields null and is passed over; it is not removed from the queue
            // here.
            NetworkListener listener = ref.get();
            if (listener != null) {
                try {
                    // An exception from one listener is printed and the loop moves on, so the
                    // other listeners still hear about the connection.
                    listener.onConnected(apn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void notifyDisconnected(APN apn) {
        for (WeakReference<NetworkListener> ref : listeners) {
            NetworkListener listener = ref.get();
            if (listener != null) {
                listener.onDisconnected(apn);
            }
        }
    }

    protected void notifyChanged(APN oldApn, APN newApn) {
        for (WeakReference<NetworkListener> ref : listeners) {
            NetworkListener listener = ref.get();
            if (listener != null) {
                listener.onChanged(oldApn, newApn);
            }
        }
    }

    /**
     * Callbacks run on whichever thread calls NetworkStateManager.onNetworkChanged.
     */
    public interface NetworkListener {
        void onConnected(APN newApn);
        void onDisconnected(APN oldApn);
        void onChanged(APN oldApn, APN newApn);
    }
}

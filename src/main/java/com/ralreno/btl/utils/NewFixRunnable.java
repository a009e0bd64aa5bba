/*
 * LbsManager.requestLocation runs it on the main looper.
 */
package com.ralreno.btl.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Keeps a new fix and hands it to the registered listeners that are still there.
 */
class NewFixRunnable implements Runnable {
    final LbsManager manager;
    final BDLocation fix;

    NewFixRunnable(LbsManager manager, BDLocation fix) {
        this.manager = manager;
        this.fix = fix;
    }

    @Override
    public void run() {
        // Stored before delivery, so a listener that calls hasLocation already sees it.
        manager.location = fix;
        // Iterates over a copy, so a listener that registers or unregisters during its callback
        // can't break the loop.
        for (WeakReference<BDLocationListener> ref : new ArrayList<WeakReference<BDLocationListener>>(manager.listeners)) {
            BDLocationListener listener = ref.get();
            if (listener != null) {
                listener.onReceiveLocation(fix);
            }
        }
    }
}

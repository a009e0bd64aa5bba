/*
 * LbsManager posts it to the main looper, so a late listener gets the stored fix on the same
 * thread as later fixes.
 */
package com.ralreno.btl.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands a listener registered after a fix that fix.
 */
class FirstFixRunnable implements Runnable {
    final BDLocationListener listener;
    final BDLocation fix;

    FirstFixRunnable(BDLocationListener listener, BDLocation fix) {
        this.listener = listener;
        this.fix = fix;
    }

    @Override
    public void run() {
        listener.onReceiveLocation(fix);
    }
}

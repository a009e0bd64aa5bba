package com.ralreno.btl.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Hands a listener registered after a fix that fix.
 */
class FirstFixRunnable implements Runnable {
    final LbsManager manager;
    final BDLocationListener listener;
    final BDLocation fix;

    FirstFixRunnable(LbsManager manager, BDLocationListener listener, BDLocation fix) {
        this.manager = manager;
        this.listener = listener;
        this.fix = fix;
    }

    @Override
    public void run() {
        listener.onReceiveLocation(fix);
    }
}

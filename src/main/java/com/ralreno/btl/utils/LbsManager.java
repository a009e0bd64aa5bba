/*
 * Fixes come from LocationClient's last known location. NewFixRunnable stores each fix and hands
 * it to every listener, and FirstFixRunnable serves listeners that register late.
 */
package com.ralreno.btl.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ralreno.btl.app.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last location fix and hands each new one to the registered listeners on the main
 * looper. Not every listener unregisters, so they are held weakly.
 */
public class LbsManager {
    private static LbsManager instance;

    final List<WeakReference<BDLocationListener>> listeners = new ArrayList<WeakReference<BDLocationListener>>();
    /**
     * Last fix, written only by NewFixRunnable on the main looper; it stays null until the first
     * posted fix runs.
     */
    BDLocation location;

    public static synchronized LbsManager getInstance() {
        if (instance == null) {
            instance = new LbsManager();
        }
        return instance;
    }

    /** A listener registered after a fix gets that fix too, as the SDK's repeated fixes would give it. */
    public void registerListener(BDLocationListener listener) {
        // Nothing prevents duplicates: registering one listener twice adds two entries, so it gets
        // each fix twice.
        listeners.add(new WeakReference<BDLocationListener>(listener));
        if (location != null) {
            new Handler(Looper.getMainLooper()).post(new FirstFixRunnable(listener, location));
        }
    }

    public void unregisterListener(BDLocationListener listener) {
        // Walks backwards so that removing an entry doesn't shift the ones still to be checked;
        // every entry for the listener is removed.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).get() == listener) {
                listeners.remove(i);
            }
        }
    }

    public boolean hasLocation() {
        return location != null;
    }

    /**
     * Makes one request, exactly like requestLocation.
     */
    public void start() {
        requestLocation();
    }

    public void requestLocation() {
        // A new client is made on every call to read the last known fix; if that fix is null, the
        // stored fix becomes null too and the listeners receive null.
        BDLocation fix = new LocationClient(BaseApplication.getContext()).getLastKnownLocation();
        new Handler(Looper.getMainLooper()).post(new NewFixRunnable(this, fix));
    }
}

/*
 * One-shot connectivity probe run on its own thread: requests the server's springmvchibernate/
 * path and logs the HTTP status or the failure.
 */
package com.ralreno.btl.activity;

import android.util.Log;

import com.ralreno.btl.app.BaseApplication;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network's connect test: opens the backend and logs the HTTP status or the error.
 */
class ConnectThread extends Thread {
    ConnectThread(Network activity) {
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(
                    BaseApplication.server() + "springmvchibernate/").openConnection();
            conn.setConnectTimeout(5000);
            // getResponseCode connects and waits for the reply, with a 5 s limit on connecting.
            Log.i("Network", "connect: " + conn.getResponseCode());
            conn.disconnect();
        } catch (Exception e) {
            Log.i("Network", "connect failed: " + e);
        }
    }
}

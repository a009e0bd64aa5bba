package com.ralreno.btl.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralreno.btl.app.BaseApplication;

/** Bytes kept on the device under a key (any string; null is taken as ""). */
public class DataStore {
    private static DataStore instance;

    private final SharedPreferences prefs = BaseApplication.getContext()
            .getSharedPreferences("data_store", Context.MODE_PRIVATE);

    public static synchronized DataStore getInstance() {
        if (instance == null) {
            instance = new DataStore();
        }
        return instance;
    }

    /** The bytes put under key, or null. */
    public byte[] get(String key) {
        String value = prefs.getString(key == null ? "" : key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public void put(String key, byte[] value) {
        prefs.edit().putString(key == null ? "" : key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }
}

// Stand-in for LeanCloud's AVQuery (sign-in service): there are no cloud tables here, so a query
// finds nothing.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AVQuery<T extends AVObject> {

    public AVQuery(String className) {
    }

    /**
     * Ignores the condition, unlike LeanCloud, which adds it to the query.
     */
    public AVQuery<T> whereEqualTo(String key, Object value) {
        return this;
    }

    public void findInBackground(final FindCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new ArrayList<T>(), null);
            }
        });
    }
}

// Stand-in for LeanCloud's AVQuery (sign-in service): the cloud tables are the rows in `tables`
// (empty unless a test puts rows in); a query finds the rows of its class equal on every where.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVQuery<T extends AVObject> {
    /** Rows by class name. */
    public static final Map<String, List<AVObject>> tables = new HashMap<String, List<AVObject>>();

    private final String className;
    private final Map<String, Object> where = new HashMap<String, Object>();

    public AVQuery(String className) {
        this.className = className;
    }

    public AVQuery<T> whereEqualTo(String key, Object value) {
        where.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findInBackground(final FindCallback<T> callback) {
        final List<T> found = new ArrayList<T>();
        List<AVObject> rows = tables.get(className);
        for (AVObject row : rows == null ? new ArrayList<AVObject>() : rows) {
            boolean match = true;
            for (Map.Entry<String, Object> w : where.entrySet()) {
                match &= w.getValue() != null && w.getValue().equals(row.getString(w.getKey()));
            }
            if (match) {
                found.add((T) row);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(found, null);
            }
        });
    }
}

// Stand-in for the PageTracker analytics library: records nothing.
package com.stats.tracker;

import android.content.Context;

public class PageTracker {
    public static void onPageResume(Context context, String pageName) {
    }

    public static void onPageStart(Context context, String pageName) {
    }
}

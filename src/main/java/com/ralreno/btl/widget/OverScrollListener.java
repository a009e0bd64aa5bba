/*
 * Callbacks from XListView while its header is pulled or released. XListView always passes 0 as
 * position and itself as listView, and calls the move methods on every drag step.
 */
package com.ralreno.btl.widget;

import android.view.View;
import android.widget.ListView;

/**
 * Told by XListView how far its pull-to-refresh header is shown; the View is the header.
 */
public interface OverScrollListener {
    void onNotCompleteVisable(int position, View header, ListView listView);

    void onViewCompleteVisable(int position, View header, ListView listView);

    /** @return true to keep the header shown (refreshing) until stopRefresh() */
    boolean onViewCompleteVisableAndReleased(int position, View header, ListView listView);

    /**
     * Called when the drag ends short of the header's full height; the header then collapses to 0.
     */
    void onViewNotCompleteVisableAndReleased(int position, View header, ListView listView);
}

/*
 * ListView with a pull-to-refresh header. Once setOverScrollHeader has added a PullRefreshHeader,
 * onTouchEvent grows or shrinks the header at half the finger's movement while the list is at its
 * top. On release, the header snaps to full height if the listener accepts a refresh and to 0
 * otherwise; stopRefresh closes it later. setOnItemClickListener hides the header from reported
 * positions.
 */
package com.ralreno.btl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh: pulled past its top, the header given by setOverScrollHeader
 * grows into view and the OverScrollListener is told how far it is shown and when it is released.
 */
public class XListView extends ListView {

    private OverScrollListener overScrollListener;
    /**
     * Package-private so HeaderItemClickListener can tell whether positions need shifting.
     */
    PullRefreshHeader header;
    /**
     * Set only when a full release is accepted by the listener. While it is set, every later
     * release keeps the header at full height until stopRefresh.
     */
    private boolean refreshing;
    private boolean pulling;
    /**
     * -1 means no drag is being followed; set on ACTION_DOWN or on the first event after a
     * release.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverScrollListener(OverScrollListener l) {
        overScrollListener = l;
    }

    public void setOverScrollHeader(PullRefreshHeader h) {
        header = h;
        // Added as a header that cannot be selected, so it takes list position 0 ahead of the
        // adapter rows.
        addHeaderView(h, null, false);
    }

    /**
     * Requires setOverScrollHeader to have been called first.
     */
    public void stopRefresh() {
        refreshing = false;
        header.setVisibleHeight(0);
    }

    public void removeFooter(View v) {
        removeFooterView(v);
    }

    /** Positions given to the listener do not count the pull-to-refresh header. */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        // Every listener is wrapped, so positions are shifted whenever a header is present at
        // click time.
        super.setOnItemClickListener(new HeaderItemClickListener(this, l));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a header the list behaves like a plain ListView and needs no OverScrollListener.
        if (header == null) {
            return super.onTouchEvent(ev);
        }
        float y = ev.getRawY();
        // If ACTION_DOWN was missed, the first event still gives a starting point, so the first dy
        // is 0 instead of a jump.
        if (lastY < 0 || ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = y;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                lastY = y;
                // The header is pulled only when the list shows its first row, and it keeps
                // following the finger while any of it is visible, even when moving up.
                if (getFirstVisiblePosition() == 0 && (header.visibleHeight > 0 || dy > 0)) {
                    pulling = true;
                    // Half the finger's travel with a floor of 0. Example: visibleHeight 40 and dy
                    // -100 gives max(0, 40 - 50) = 0.
                    header.setVisibleHeight(Math.max(0, header.visibleHeight + (int) (dy / 2)));
                    if (header.visibleHeight >= header.fullHeight) {
                        overScrollListener.onViewCompleteVisable(0, header, this);
                    } else {
                        overScrollListener.onNotCompleteVisable(0, header, this);
                    }
                    // The move is consumed here, so the list does not scroll at the same time.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pulling) {
                    pulling = false;
                    if (header.visibleHeight >= header.fullHeight) {
                        if (overScrollListener.onViewCompleteVisableAndReleased(0, header, this)) {
                            refreshing = true;
                        }
                    } else {
                        overScrollListener.onViewNotCompleteVisableAndReleased(0, header, this);
                    }
                    // Runs for both kinds of release, so a partial pull always collapses unless a
                    // refresh is already in progress.
                    header.setVisibleHeight(refreshing ? header.fullHeight : 0);
                    // The release goes on to the ListView as a cancel, so ending a pull does not
                    // click the row under the finger.
                    ev.setAction(MotionEvent.ACTION_CANCEL); // a pull is no item click
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}

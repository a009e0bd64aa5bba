/*
 * Header layout whose drawn height is set from outside while its content is still measured at full
 * size. XListView grows visibleHeight with the user's drag and compares it with fullHeight to tell
 * a full pull from a partial one. The show* methods switch the progress view and the label text
 * for each stage; the other public methods are aliases that lead to them.
 */
package com.ralreno.btl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.btl.R;

/**
 * Root of layout pull_refresh_header: XListView's pull-to-refresh header. Only visibleHeight of
 * it is shown; fullHeight is the height of its content.
 */
public class PullRefreshHeader extends LinearLayout {

    /**
     * Height the header reports to its parent. It starts at 0, so the header takes no space until
     * it is pulled.
     */
    int visibleHeight;
    /**
     * Refreshed on every measure. It is 0 until the header has been measured once.
     */
    int fullHeight;
    private View progress;
    private TextView label;

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progress = findViewById(R.id.refresh_progress);
        label = (TextView) findViewById(R.id.refresh_msg_label);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured with no height limit, so fullHeight is its natural height
        // whatever room the list offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        fullHeight = getMeasuredHeight();
        // Only visibleHeight is reported to the list. The content taller than that is cut off,
        // which makes it appear to slide in from the top.
        setMeasuredDimension(getMeasuredWidth(), visibleHeight);
    }

    void setVisibleHeight(int height) {
        visibleHeight = height;
        // The new height takes effect only through a new measure pass.
        requestLayout();
    }

    private void show(boolean busy, int textRes) {
        // GONE rather than INVISIBLE, so the label takes the freed space when no progress is
        // shown.
        progress.setVisibility(busy ? VISIBLE : GONE);
        label.setText(textRes);
    }

    public void showPullHint() {
        show(false, R.string.str_refresh_pull);
    }

    public void showPullToRefresh() {
        showPullHint();
    }

    public void showReleaseHint() {
        show(false, R.string.str_refresh_release);
    }

    public void showReleaseToRefresh() {
        showReleaseHint();
    }

    public void showRefreshing() {
        show(true, R.string.str_refresh_loadding);
    }

    public void showRefreshingHint() {
        showRefreshing();
    }

    public void startRefresh() {
        showRefreshing();
    }

    public void startRefreshing() {
        startRefresh();
    }

    public void onRelease() {
        startRefresh();
    }

    /** @param state 0 success, 1 failure */
    public void showResult(int state) {
        // Any state other than 0 is shown as a failure, for example 1 or -1.
        show(false, state == 0 ? R.string.str_refresh_success : R.string.str_refresh_failed_retry);
    }

    public void finishRefresh(int state) {
        showResult(state);
    }

    public void setRefreshState(int state) {
        showResult(state);
    }
}

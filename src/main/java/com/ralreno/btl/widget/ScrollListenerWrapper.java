package com.ralreno.btl.widget;

/**
 * Hands android's scroll events to the list's own OnScrollListener, with the list as the view.
 */
class ScrollListenerWrapper implements android.widget.AbsListView.OnScrollListener {
    final AbsListView list;
    final AbsListView.OnScrollListener listener;

    ScrollListenerWrapper(AbsListView list, AbsListView.OnScrollListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        listener.onScrollStateChanged(list, scrollState);
    }

    @Override
    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        listener.onScroll(list, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}

/*
 * Calls stopRefresh on OrderYwcFragment's order list when run, so the call can be posted to a
 * handler.
 */
package com.ralreno.btl.order;

class YwcStopRefreshRunnable implements Runnable {
    final OrderYwcFragment fragment;

    YwcStopRefreshRunnable(OrderYwcFragment orderYwcFragment) {
        fragment = orderYwcFragment;
    }

    @Override
    public void run() {
        fragment.orderList.stopRefresh();
    }
}

package com.ralreno.btl.adapter;

import com.ralreno.btl.data.ImageResult;

/**
 * Runnable that, when run, passes its ImageResult to the owner through OrderListHost.access$3300.
 */
class DataRefreshTask implements Runnable {
    final OrderListHost owner;
    final ImageResult data;

    DataRefreshTask(OrderListHost owner, ImageResult data) {
        this.owner = owner;
        this.data = data;
    }

    public void run() {
        OrderListHost.access$3300(owner, data);
    }
}

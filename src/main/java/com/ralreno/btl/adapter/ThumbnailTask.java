package com.ralreno.btl.adapter;

import com.ralreno.btl.data.ImageResult;

class ThumbnailTask implements Runnable {
    final OrderListHost owner;

    ThumbnailTask(OrderListHost owner) {
        this.owner = owner;
    }

    /**
     * Creates the thumbnail from the owner's current source and options, then hands the result to
     * access$3900.
     */
    public void run() {
        ImageResult data = owner.createThumbnail(owner.thumbnailSource, 200, 100, owner.thumbnailOptions);
        OrderListHost.access$3900(owner, data);
    }
}

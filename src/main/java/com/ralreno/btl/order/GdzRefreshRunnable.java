package com.ralreno.btl.order;

class GdzRefreshRunnable implements Runnable {

    final boolean refreshing;
    final OrderGdzFragment orderGdz;

    GdzRefreshRunnable(OrderGdzFragment orderGdz, boolean refreshing) {
        this.orderGdz = orderGdz;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (refreshing) {
            orderGdz.refreshHeader.finishRefresh(0);
        } else {
            orderGdz.refreshHeader.finishRefresh(1);
        }
    }
}

/*
 * Posted by OrderGdzFragment.finishRefresh to end the header's refresh state, passing 0 to
 * finishRefresh on success and 1 on failure.
 */
package com.ralreno.btl.order;

class GdzRefreshRunnable implements Runnable {

    final boolean success;
    final OrderGdzFragment orderGdz;

    GdzRefreshRunnable(OrderGdzFragment orderGdz, boolean success) {
        this.orderGdz = orderGdz;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            orderGdz.refreshHeader.finishRefresh(0);
        } else {
            orderGdz.refreshHeader.finishRefresh(1);
        }
    }
}

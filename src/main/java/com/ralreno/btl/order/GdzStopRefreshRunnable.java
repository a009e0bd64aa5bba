/*
 * Stops the list's own refresh state; finishRefresh schedules it 800 ms after the header update.
 */
package com.ralreno.btl.order;

class GdzStopRefreshRunnable implements Runnable {
    GdzStopRefreshRunnable(OrderGdzFragment orderGdz) {
        this.orderGdz = orderGdz;
    }

    final OrderGdzFragment orderGdz;

    @Override
    public void run() {
        orderGdz.orderList.stopRefresh();
    }
}

/*
 * When run, calls stopRefresh on the fragment's orderListView and does nothing else.
 */
package com.ralreno.btl.order;

class StopRefreshRunnable implements Runnable {
    final ResCarFragment owner;

    StopRefreshRunnable(ResCarFragment owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.orderListView.stopRefresh();
    }

}

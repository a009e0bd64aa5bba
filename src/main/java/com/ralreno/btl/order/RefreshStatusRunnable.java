/*
 * When run, sets the fragment's refresh header state to 0 if the load succeeded and to 1 if it
 * failed.
 */
package com.ralreno.btl.order;

class RefreshStatusRunnable implements Runnable {
    final ResCarFragment owner;
    final boolean success;

    RefreshStatusRunnable(ResCarFragment owner, boolean success){
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            owner.refreshHeader.setRefreshState(0);
        } else {
            owner.refreshHeader.setRefreshState(1);
        }


    }
}

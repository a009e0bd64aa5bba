/*
 * Posted to the UI thread by finishLoading to show the load outcome on the refresh header: result
 * 0 on success, 1 on failure.
 */
package com.ralreno.btl.order;

class UserHeaderStateRunnable implements Runnable {
    final UserOrderFragment owner;
    final boolean success;

    UserHeaderStateRunnable(UserOrderFragment userOrderFragment, boolean success) {
        owner = userOrderFragment;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            owner.refreshHeader.showResult(0);
        } else {
            owner.refreshHeader.showResult(1);
        }

    }

}

/*
 * Posted by finishLoading on the main handler 800 ms after a load ends, to end the list's refresh
 * state.
 */
package com.ralreno.btl.order;

class UserStopRefreshRunnable implements Runnable {
    final UserOrderFragment owner;

    UserStopRefreshRunnable(UserOrderFragment userOrderFragment) {
        owner = userOrderFragment;
    }

    @Override
    public void run() {
        owner.listView.stopRefresh();
    }
}

package com.ralreno.btl.order;

class UserHeaderStateRunnable implements Runnable {
    final UserOrderFragment owner;
    final boolean show;

    UserHeaderStateRunnable(UserOrderFragment userOrderFragment, boolean success) {
        owner = userOrderFragment;
        show = success;
    }

    @Override
    public void run() {
        if (show) {
            owner.refreshHeader.showResult(0);
        } else {
            owner.refreshHeader.showResult(1);
        }

    }

}

package com.ralreno.btl.order;

class PhStopRefreshRunnable implements Runnable {
    final OrderYwcFragment fragment;

    PhStopRefreshRunnable(OrderYwcFragment orderYwcFragment) {
        fragment = orderYwcFragment;
    }

    @Override
    public void run() {
        fragment.orderList.stopRefresh();
    }
}

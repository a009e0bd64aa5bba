package com.ralreno.btl.order;

class YwcHeaderStateRunnable implements Runnable {
    final OrderYwcFragment fragment;
    final boolean show;

    YwcHeaderStateRunnable(OrderYwcFragment orderYwcFragment, boolean success) {
        fragment = orderYwcFragment;
        show = success;
    }

    @Override
    public void run() {
        if (show) {
            fragment.refreshHeader.showResult(0);
        } else {
            fragment.refreshHeader.showResult(1);
        }

    }

}

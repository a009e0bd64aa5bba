/*
 * Posted task that sets OrderYwcFragment's refresh header to result 0 after a success or 1 after a
 * failure.
 */
package com.ralreno.btl.order;

class YwcHeaderStateRunnable implements Runnable {
    final OrderYwcFragment fragment;
    /**
     * Fixed at construction, so the task reports the outcome that was known when it was made.
     */
    final boolean success;

    YwcHeaderStateRunnable(OrderYwcFragment orderYwcFragment, boolean success) {
        fragment = orderYwcFragment;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            fragment.refreshHeader.showResult(0);
        } else {
            fragment.refreshHeader.showResult(1);
        }

    }

}

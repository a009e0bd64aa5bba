package com.ralreno.btl.adapter;

/**
 * Runnable that calls owner.refresh(), so a refresh can be posted as a task.
 */
class RefreshTask implements Runnable {
    final OrderListHost owner;

    RefreshTask(OrderListHost owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refresh();
    }
}

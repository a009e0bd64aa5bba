/*
 * Ends the ranking fragment's header refresh, passing 0 to finishRefresh after success and 1 after
 * failure; the outcome is fixed when the runnable is built.
 */
package com.ralreno.btl.order;

class RefreshStateRunnable implements Runnable {

    final boolean success;
    final RankingFragment ranking;

    RefreshStateRunnable(RankingFragment ranking, boolean success) {
        this.ranking = ranking;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            ranking.refreshHeader.finishRefresh(0);
        } else {
            ranking.refreshHeader.finishRefresh(1);
        }
    }
}

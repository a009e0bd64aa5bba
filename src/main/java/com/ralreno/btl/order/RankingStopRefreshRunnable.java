/*
 * Calls stopRefresh on RankingFragment's list when run, so the call can be posted to a handler.
 */
package com.ralreno.btl.order;

class RankingStopRefreshRunnable implements Runnable {
    RankingStopRefreshRunnable(RankingFragment ranking) {
        this.ranking = ranking;
    }

    final RankingFragment ranking;

    @Override
    public void run() {
        ranking.listView.stopRefresh();
    }
}

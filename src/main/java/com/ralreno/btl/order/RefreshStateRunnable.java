package com.ralreno.btl.order;

class RefreshStateRunnable implements Runnable {

    final boolean refreshing;
    final RankingFragment ranking;

    RefreshStateRunnable(RankingFragment ranking, boolean refreshing) {
        this.ranking = ranking;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        if (refreshing) {
            ranking.refreshHeader.finishRefresh(0);
        } else {
            ranking.refreshHeader.finishRefresh(1);
        }
    }
}

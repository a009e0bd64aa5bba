package com.ralreno.btl.order;

class StopRefreshRunnable2 implements Runnable {
    StopRefreshRunnable2(RankingFragment ranking) {
        this.ranking = ranking;
    }

    final RankingFragment ranking;

    @Override
    public void run() {
        ranking.listView.stopRefresh();
    }
}

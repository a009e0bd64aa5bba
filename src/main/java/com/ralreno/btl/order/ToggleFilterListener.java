/*
 * Toggles the sort direction of one of two time filters on each tap in the order popup, then
 * reloads from page 1 into cleared records and closes the popup.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class ToggleFilterListener implements AdapterView.OnItemClickListener {
    ToggleFilterListener(RankingFragment ranking) {
        this.ranking = ranking;
    }

    final RankingFragment ranking;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 toggles syTimeFilter and position 1 toggles fbTimeFilter; choosing one clears
        // the other, so only one sort is sent.
        switch (position) {
            case 0:
                // The flag records the last direction sent: when it is false the filter becomes 1
                // and the flag true, and the next tap sends 0 and sets it false. Starting from
                // false, taps send 1, 0, 1 in turn.
                if (!ranking.syTimeAscending) {
                    ranking.fbTimeFilter = "";
                    ranking.syTimeFilter = "1";
                    // The page is reset so the reload starts from the first page into the emptied
                    // records.
                    ranking.page = 1;
                    ranking.syTimeAscending = true;
                    ranking.records.clear();
                    ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                    break;
                } else {
                    ranking.fbTimeFilter = "";
                    ranking.syTimeFilter = "0";
                    ranking.page = 1;
                    ranking.syTimeAscending = false;
                    ranking.records.clear();
                    ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                    break;
                }

            // Each branch above ends with break, so case 0 never falls into case 1.
            case 1:
                // Same toggle as case 0, applied to fbTimeAscending and fbTimeFilter.
                if (!ranking.fbTimeAscending) {
                    ranking.syTimeFilter = "";
                    ranking.fbTimeFilter = "1";
                    ranking.page = 1;
                    ranking.fbTimeAscending = true;
                    ranking.records.clear();
                    ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                    break;
                } else {
                    ranking.syTimeFilter = "";
                    ranking.fbTimeFilter = "0";
                    ranking.page = 1;
                    ranking.fbTimeAscending = false;
                    ranking.records.clear();
                    ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                    break;
                }

        }
        ranking.orderPopup.dismiss();
    }
}

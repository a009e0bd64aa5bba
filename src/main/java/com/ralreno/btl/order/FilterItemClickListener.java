/*
 * Applies a child filter chosen from the category popup, then reloads the ranking from page 1 and
 * closes the popup.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    FilterItemClickListener(RankingFragment ranking) {
        this.ranking = ranking;
    }

    final RankingFragment ranking;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // childOptions is indexed by selectedCategory minus one, so category 1 reads entry 0; the
        // tapped position then picks the filter value from that array.
        ranking.sqFilter = ranking.childOptions.get(ranking.selectedCategory - 1)[position];
        System.out.println(ranking.sqFilter);
        ranking.records.clear();
        ranking.categoryChildLayout.setVisibility(View.GONE);
        ranking.loadRankingData(1, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
        ranking.categoryPopup.dismiss();
    }
}

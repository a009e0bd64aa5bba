/*
 * Applies the option picked in the select popup's child list to the ranking filters, reloads the
 * records and closes the popup.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    ItemSelectListener(RankingFragment ranking) {
        this.ranking = ranking;
    }

    final RankingFragment ranking;
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ranking.selectChildLayout.setVisibility(View.GONE);
        // selectedCategory, set by SubMenuClickListener, decides which filter the position
        // updates; for category 2 or any other value nothing reloads, but the popup still closes.
        switch (ranking.selectedCategory) {
            case 0:
                // Position 0 clears the type filter; any later position maps to position minus
                // one, so position 3 sends type 2.
                if (position == 0) {
                    ranking.typeFilter = "";
                    ranking.records.clear();
                    // The reload uses the current page as it stands rather than resetting it to 1.
                    ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                    ranking.selectChildLayout.setVisibility(View.GONE);
                } else {
                    ranking.typeFilter = (position - 1) + "";
                    ranking.records.clear();
                    ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                    ranking.selectChildLayout.setVisibility(View.GONE);
                }

                break;
            case 1:
                ranking.records.clear();
                // The tapped position is sent unchanged as the judge type filter.
                ranking.judgeTypeFilter = position + "";
                ranking.loadRankingData(ranking.page, ranking.sqFilter, ranking.distanceFilter, ranking.typeFilter, ranking.judgeTypeFilter, ranking.syTimeFilter, ranking.fbTimeFilter);
                ranking.selectChildLayout.setVisibility(View.GONE);
                break;
        }
        ranking.selectPopup.dismiss();
    }
}

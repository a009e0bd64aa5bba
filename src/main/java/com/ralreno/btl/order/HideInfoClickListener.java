/*
 * Click handler that hides a given info text of RankingFragment when the view it is set on is
 * clicked.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.TextView;

class HideInfoClickListener implements View.OnClickListener {
    final RankingFragment fragment;
    final TextView infoView;

    HideInfoClickListener(RankingFragment fragment, TextView infoView) {
        this.fragment = fragment;
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v) {
        // GONE also frees the text's space in the layout.
        infoView.setVisibility(View.GONE);
    }
}

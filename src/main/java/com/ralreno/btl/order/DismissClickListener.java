package com.ralreno.btl.order;

import android.view.View;
import android.widget.TextView;

class DismissClickListener implements View.OnClickListener {
    final RankingFragment fragment;
    final TextView infoView;

    DismissClickListener(RankingFragment fragment, TextView infoView) {
        this.fragment = fragment;
        this.infoView = infoView;
    }

    @Override
    public void onClick(View v) {
        infoView.setVisibility(View.GONE);
    }
}

/*
 * Click listener that hides a given TextView by setting it to GONE, so the view is no longer drawn
 * and takes no space in the layout.
 */
package com.ralreno.btl.activity;

import android.view.View;
import android.widget.TextView;

class HideViewClickListener implements View.OnClickListener {

    final SearchPHActivity activity;
    final TextView targetView;

    HideViewClickListener(SearchPHActivity activity, TextView targetView) {
        this.activity = activity;
        this.targetView = targetView;
    }

    @Override
    public void onClick(View v) {
        targetView.setVisibility(View.GONE);
    }
}

/*
 * Click handler that closes the dialog it was built with; the ranking fragment it also holds plays
 * no part in the click.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener(RankingFragment ranking, Dialog dialog) {
        this.ranking = ranking;
        this.dialog = dialog;
    }

    final RankingFragment ranking;
    final Dialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

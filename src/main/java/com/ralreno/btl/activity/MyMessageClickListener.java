/*
 * Asks MyMessageActivity's empty-state view to reload, whatever view was clicked.
 */
package com.ralreno.btl.activity;

import android.view.View;

class MyMessageClickListener implements View.OnClickListener {

    final MyMessageActivity activity;

    MyMessageClickListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.reload();
    }
}

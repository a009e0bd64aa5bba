/*
 * Click listener with an empty handler, so a click on any view it is set on has no effect.
 */
package com.ralreno.btl.activity;

import android.view.View;

/**
 * 点击时不做任何处理
 */
class TagEmptyClickListener implements View.OnClickListener {


    final TagActivity activity;

    TagEmptyClickListener(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}

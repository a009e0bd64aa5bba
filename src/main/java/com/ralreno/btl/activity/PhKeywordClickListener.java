/*
 * Puts the keyword given at construction into the search box on click, replacing its text; it does
 * not itself start a search.
 */
package com.ralreno.btl.activity;

import android.view.View;

/**
 * 点击关键字时的监听
 */
class PhKeywordClickListener implements View.OnClickListener {


    final SearchPHActivity activity;
    final String keyword;

    PhKeywordClickListener(SearchPHActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        activity.searchNameEdit.setText(keyword);
    }
}

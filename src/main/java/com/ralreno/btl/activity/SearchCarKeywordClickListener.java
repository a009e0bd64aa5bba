/*
 * On click, replaces the search box text with the keyword given at construction; it does not run
 * the search by itself.
 */
package com.ralreno.btl.activity;

import android.view.View;

// 点击关键字填入搜索框
class SearchCarKeywordClickListener implements View.OnClickListener {
    final SearchCarActivity activity;
    final String keyword;

    SearchCarKeywordClickListener(SearchCarActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText(keyword);
    }
}

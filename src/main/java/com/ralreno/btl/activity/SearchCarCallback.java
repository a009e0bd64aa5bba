package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;

class SearchCarCallback extends com.lidroid.xutils.http.a.d<String> {
    final SearchCarActivity activity;

    SearchCarCallback(SearchCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(HttpException error, String msg) {
    }

    @Override
    public void a(com.lidroid.xutils.http.d<String> responseInfo) {
        // split takes a regex, so the pipe is escaped. An empty string still yields one empty
        // item.
        activity.historyItems = responseInfo.a.split("\\|");
    }
}

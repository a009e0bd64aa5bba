/*
 * Stores the search-type names returned by the server on the activity, then re-runs its focus
 * handling.
 */
package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 抢单页面类型查询回调
 */
class PhSearchTypesCallback extends RequestCallBack<String> {

    final SearchPHActivity activity;

    PhSearchTypesCallback(SearchPHActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // split takes a regex, so the pipe is escaped; "a|b|c" yields the three names "a", "b" and
        // "c".
        activity.tagNames = responseInfo.result.split("\\|");
        // The activity's onWindowFocusChanged is called by hand with its current focus state, so
        // that handler runs again right after tagNames changes.
        activity.onWindowFocusChanged(activity.hasWindowFocus());
    }

    @Override
    public void onFailure(HttpException e, String s) {

    }
}

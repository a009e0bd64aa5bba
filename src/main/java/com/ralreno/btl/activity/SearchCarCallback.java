/*
 * Splits the reply into the activity's topSearches and re-runs its focus handler with the current
 * focus state; a failed request leaves topSearches untouched.
 */
package com.ralreno.btl.activity;

import com.lidroid.xutils.exception.HttpException;

class SearchCarCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    final SearchCarActivity activity;

    SearchCarCallback(SearchCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        // The pipe is escaped because split takes a regex. "a|b|" gives ["a","b"] because split
        // drops trailing empty strings.
        activity.topSearches = responseInfo.result.split("\\|");
        activity.onWindowFocusChanged(activity.hasWindowFocus());
    }
}

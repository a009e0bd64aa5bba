/*
 * Routes title bar taps to the activity: both left ids go to onLeftButtonClick and both right ids
 * to onRightButtonClick, so layouts may use either id of a pair and share one listener.
 */
package com.ralreno.btl.activity;

import android.view.View;

import com.ralreno.btl.R;
import com.ralreno.btl.utils.ClickUtils;

class CustomTitleClickListener implements View.OnClickListener {

    final CustomTitleActivity activity;

    CustomTitleClickListener(CustomTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                activity.onLeftButtonClick();
                break;
            case R.id.title_left_btn:
                activity.onLeftButtonClick();
                break;
            case R.id.title_right_btn:
                activity.onRightButtonClick();
                break;
            case R.id.title_right_blue_btn:
                activity.onRightButtonClick();
                break;
            case R.id.title_bar_text:
                if (ClickUtils.isFastClick()) {
                }
                break;
            // Taps on views with other ids do nothing.
            default:
                break;
        }
    }
}

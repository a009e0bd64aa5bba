/*
 * Routes title-bar clicks by view id to the activity: the back and left buttons both call
 * onLeftButtonClick, and the right and blue right buttons both call onRightButtonClick.
 */
package com.ralreno.btl.activity;

import android.view.View;

import com.ralreno.btl.R;

/**
 * 标题栏点击事件
 */
class TitleBarClickListener implements View.OnClickListener {
    final TitleBarActivity activity;

    TitleBarClickListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
            // Any other view id is ignored, so setting this listener on another view has no
            // effect.
            default:
                break;
        }
    }
}

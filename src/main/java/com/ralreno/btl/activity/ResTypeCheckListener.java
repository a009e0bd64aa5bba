/*
 * Sets the activity's judgeType from the checked radio button: res_cw_type_dianzi gives 0,
 * res_cw_type_paper gives 1, and any other id leaves the value as it was.
 */
package com.ralreno.btl.activity;

import android.widget.RadioGroup;

import com.ralreno.btl.R;

class ResTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ResPaihaoActivity activity;

    ResTypeCheckListener(ResPaihaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.res_cw_type_dianzi) {
            activity.judgeType = 0;
        } else if (checkedId == R.id.res_cw_type_paper) {
            activity.judgeType = 1;
        }
    }
}

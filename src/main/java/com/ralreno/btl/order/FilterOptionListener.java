/*
 * Handles a tap in the child category list by setting the location filter and reloading the car
 * list from page 1, with every other filter kept.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

/**
 * 车辆分类项点击事件监听类
 */
class FilterOptionListener implements AdapterView.OnItemClickListener{
    final ResCarFragment owner;

    FilterOptionListener(ResCarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.currentPage = 1;
        // Only selectedCategory 0, which LocateMenuListener sets, changes the filter. Any other
        // value just hides childLayout and dismisses carPopup.
        switch (owner.selectedCategory) {
            case 0:
                if (position == 0) {
                    owner.locationType = "";
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder,
                            owner.locationType, owner.syTime, owner.fbTime, owner.tccName);
                } else {
                    // Position 0 means no location filter. Later positions shift down by one, so
                    // position 3 sends locationType "2".
                    owner.locationType = (position - 1) + "";
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder,
                            owner.locationType, owner.syTime, owner.fbTime, owner.tccName);
                }
                break;
        }
        owner.childLayout.setVisibility(View.GONE);
        owner.carPopup.dismiss();
    }
}

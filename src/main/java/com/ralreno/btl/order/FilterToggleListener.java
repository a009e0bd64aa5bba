/*
 * Handles taps on the sort list. Each of the first two rows toggles its own ascending flag and
 * reloads page 1 into an emptied orders list. The two sort keys exclude each other: choosing one
 * sets the other field to the empty string before the request is made.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

/**
 * 分类列表点击事件监听类
 */
class FilterToggleListener implements AdapterView.OnItemClickListener{

    final ResCarFragment owner;

    FilterToggleListener(ResCarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        // 退车时间
            case 0:
                // The flag records the last direction sent. A first tap sends syTime "1" and sets
                // the flag, a second tap sends "0" and clears it, and later taps keep alternating.
                if (!owner.syTimeAscending) {
                    owner.fbTime = "";
                    owner.syTime = "1";
                    owner.currentPage = 1;
                    owner.syTimeAscending = true;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder,
                            owner.locationType, owner.syTime, owner.fbTime, owner.tccName);
                } else {
                    owner.fbTime = "";
                    owner.syTime = "0";
                    owner.currentPage = 1;
                    owner.syTimeAscending = false;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder,
                            owner.locationType, owner.syTime, owner.fbTime, owner.tccName);
                }
                break;
            // 车辆使用时间
            case 1:
                // fbTime alternates in the same way. fbTimeAscending is separate from
                // syTimeAscending, so switching back to a key continues from that key's own last
                // direction.
                if (!owner.fbTimeAscending) {
                    owner.syTime = "";
                    owner.fbTime = "1";
                    owner.fbTimeAscending = true;
                    owner.currentPage = 1;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder,
                            owner.locationType, owner.syTime, owner.fbTime, owner.tccName);
                } else {
                    owner.syTime = "";
                    owner.fbTime = "0";
                    owner.fbTimeAscending = false;
                    owner.currentPage = 1;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder,
                            owner.locationType, owner.syTime, owner.fbTime, owner.tccName);

                }
                break;

        }
        // Rows past the first two request nothing but still close orderPopup.
        owner.orderPopup.dismiss();
    }
}

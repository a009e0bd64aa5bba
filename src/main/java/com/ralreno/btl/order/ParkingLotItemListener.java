/*
 * Sets the tapped parking lot as the tccName filter and reloads the car list with the other
 * filters unchanged.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.btl.R;

/**
 * 停车场分类项点击事件监听类
 */
class ParkingLotItemListener implements AdapterView.OnItemClickListener{
    final ResCarFragment owner;

    ParkingLotItemListener(ResCarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] parkinglotNames = owner.getResources().getStringArray(R.array.parkinglot_name);
        // position is used directly as an index into parkinglot_name, so the list must be built
        // from the same array in the same order.
        owner.tccName = parkinglotNames[position];
        owner.orders.clear();
        owner.requestCarList(owner.currentPage, owner.sq, owner.sortOrder, owner.locationType,
                owner.syTime, owner.fbTime, owner.tccName);
        owner.parkingPopup.dismiss();
    }
}

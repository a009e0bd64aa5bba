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
                if (!owner.loadMoreEnabled) {
                    owner.fbTime = "";
                    owner.usageTime = "1";
                    owner.currentPage = 1;
                    owner.loadMoreEnabled = true;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.keyword, owner.sortOrder,
                            owner.carType, owner.usageTime, owner.fbTime, owner.tccName);
                } else {
                    owner.fbTime = "";
                    owner.usageTime = "0";
                    owner.currentPage = 1;
                    owner.loadMoreEnabled = false;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.keyword, owner.sortOrder,
                            owner.carType, owner.usageTime, owner.fbTime, owner.tccName);
                }
                break;
            // 车辆使用时间
            case 1:
                if (!owner.refreshEnabled) {
                    owner.usageTime = "";
                    owner.fbTime = "1";
                    owner.refreshEnabled = true;
                    owner.currentPage = 1;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.keyword, owner.sortOrder,
                            owner.carType, owner.usageTime, owner.fbTime, owner.tccName);
                } else {
                    owner.usageTime = "";
                    owner.fbTime = "0";
                    owner.refreshEnabled = false;
                    owner.currentPage = 1;
                    owner.orders.clear();
                    owner.requestCarList(owner.currentPage, owner.keyword, owner.sortOrder,
                            owner.carType, owner.usageTime, owner.fbTime, owner.tccName);

                }
                break;

        }
        owner.orderPopup.dismiss();
    }
}

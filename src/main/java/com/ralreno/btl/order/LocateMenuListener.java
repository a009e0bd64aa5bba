/*
 * Handles the top-level location menu. It resets categoryItems, shows childLayout and stores the
 * chosen row in selectedCategory, which FilterOptionListener reads later.
 */
package com.ralreno.btl.order;

import android.view.View;
import android.widget.AdapterView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看车辆类型点击事件监听类
 */
class LocateMenuListener implements AdapterView.OnItemClickListener{
    final ResCarFragment owner;

    LocateMenuListener(ResCarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        owner.categoryItems = new ArrayList<>();

        owner.childLayout.setVisibility(View.VISIBLE);

        switch (position) {
            case 0:
                // Row 0 fills the child list with one map per entry of select_locate, keyed
                // "name", for CategoryAdapter to display.
                String[] categoryItems = owner.getResources().getStringArray(R.array.select_locate);
                for (int i = 0; i < categoryItems.length; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("name", categoryItems[i]);
                    owner.categoryItems.add(map);
                }
                break;
            case 1:
                // Row 1 skips the child list and loads locked cars directly, so the child adapter
                // built below gets the empty list.
                owner.orders.clear();
                owner.requestLockedCars();
                owner.carPopup.dismiss();
                break;
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(owner.activity, owner.categoryItems);
        owner.childCategoryList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();

        owner.selectedCategory = position;
    }
}

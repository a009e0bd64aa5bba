/*
 * Reacts to a tap on the first-level district list in the category popup. Position 0 clears the
 * district filter and reloads page 1. Any other position fills the second-level list from
 * RankingFragment.childOptions and stores the position in the fragment's selectedCategory.
 */
package com.ralreno.btl.order;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.btl.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全市分类列表项目点击监听
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final RankingFragment fragment;

    CategoryItemClickListener(RankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A fresh list replaces the previous children on every tap, including taps on row 0.
        fragment.childItems = new ArrayList<HashMap<String, Object>>();
        fragment.childItems.clear();
        fragment.categoryChildLayout.setVisibility(View.VISIBLE);
        if (position == 0) {
            // records is emptied before the page-1 load; the other filter fields keep their
            // current values.
            fragment.sqFilter = "";
            fragment.records.clear();
            fragment.loadRankingData(1, fragment.sqFilter, fragment.distanceFilter, fragment.typeFilter,
                    fragment.judgeTypeFilter, fragment.syTimeFilter,fragment.fbTimeFilter);
            fragment.categoryPopup.dismiss();

        } else {
            // childOptions is offset by one because row 0 is the all-districts entry. For example,
            // position 3 reads childOptions.get(2), the sq3 array. The root list therefore maps
            // onto at most ten stored arrays.
            for (int i = 0; i < fragment.childOptions.get(position - 1).length; i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("name", fragment.childOptions.get(position - 1)[i]);
                fragment.childItems.add(item);
            }
            CategoryAdapter adapter = new CategoryAdapter(fragment.activity, fragment.childItems);
            adapter.notifyDataSetChanged();
            fragment.categoryChildList.setAdapter(adapter);
            fragment.selectedCategory = position;
            Log.e("flag", "flag==" + position);
        }
    }

}

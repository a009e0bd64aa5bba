/*
 * Handles a tap on the select popup's top-level menu. Positions 0 and 1 fill the child list from
 * string arrays, while position 2 reloads recent records and closes the popup.
 */
package com.ralreno.btl.order;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

class SubMenuClickListener implements AdapterView.OnItemClickListener {
    SubMenuClickListener(RankingFragment ranking) {
        this.ranking = ranking;
    }

    final RankingFragment ranking;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh list is built on every tap, so position 2 and any other position leave the child
        // list empty.
        ranking.selectChildItems = new ArrayList<>();
        // The child layout is shown for every position, including 2.
        ranking.selectChildLayout.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                String[] selectOption1 = ranking.getResources().getStringArray(R.array.select_item1);
                for (int i = 0; i < selectOption1.length; i++) {
                    // Each string becomes a map holding it under the key name, the form passed to
                    // CategoryAdapter.
                    HashMap<String, Object> temp = new HashMap<String, Object>();
                    temp.put("name", selectOption1[i]);
                    ranking.selectChildItems.add(temp);
                }
                break;
            case 1:
                String[] selectOption2 = ranking.getResources().getStringArray(R.array.select_item2);
                for (int i = 0; i < selectOption2.length; i++) {
                    HashMap<String, Object> temp = new HashMap<>();
                    temp.put("name", selectOption2[i]);
                    ranking.selectChildItems.add(temp);
                }
                break;
                case 2:
                    ranking.records.clear();
                    ranking.loadRecentlyRecords();
                    ranking.selectPopup.dismiss();
                    break;
        }
        CategoryAdapter adapter = new CategoryAdapter(ranking.activity, ranking.selectChildItems);
        ranking.selectChildList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Stored for ItemSelectListener, which applies the next child tap according to this value.
        ranking.selectedCategory = position;
        Log.e("flag", "flag==" + position);
    }
}

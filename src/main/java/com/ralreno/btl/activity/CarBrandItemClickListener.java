package com.ralreno.btl.activity;

import android.view.View;
import android.widget.AdapterView;

class CarBrandItemClickListener implements AdapterView.OnItemClickListener {
    final SearchCarActivity activity;
    final String[] brands;

    CarBrandItemClickListener(SearchCarActivity activity, String[] brands) {
        this.activity = activity;
        this.brands = brands;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes brands directly, so the list must show the brands in this array's order
        // and count.
        activity.searchEdit.setText(brands[position]);
    }
}

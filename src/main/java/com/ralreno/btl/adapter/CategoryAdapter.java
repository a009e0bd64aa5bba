/*
 * Shows each map in a list as a category row, taking its text from the "name" entry and reusing a
 * recycled row's view holder instead of looking the views up again.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.btl.R;

import java.util.HashMap;
import java.util.List;

public class CategoryAdapter extends BaseListAdapter<HashMap<String, Object>> {

    public CategoryAdapter(Context context, List<HashMap<String, Object>> items) {
        super(context, items);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        CategoryViewHolder holder;

        if (view == null) {
            holder = new CategoryViewHolder();
            view = inflater.inflate(R.layout.category_item, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.hasChild = (ImageView) view.findViewById(R.id.haschild);
            // Storing the holder on the row lets a recycled view skip findViewById.
            view.setTag(holder);
        } else {
            holder = (CategoryViewHolder) view.getTag();
        }

        HashMap<String, Object> objectMap = items.get(position);
        // The map must hold a non-null "name" value, or toString throws.
        holder.name.setText(objectMap.get("name").toString());
        // The child indicator is made visible on every row, whatever the map holds.
        holder.hasChild.setVisibility(View.VISIBLE);
        return view;
    }

    private class CategoryViewHolder {
        public TextView name;
        public ImageView hasChild;
    }

}

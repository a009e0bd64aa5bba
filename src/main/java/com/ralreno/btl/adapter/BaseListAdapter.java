/*
 * The list reference is kept as passed, so changes the caller makes to it appear after
 * notifyDataSetChanged; getView hands every row to getItemView.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** A list adapter over a List of T; a null list counts as empty. Subclasses make the rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list gives 0, so the list view asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a null list or a position out of range; callers use positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}

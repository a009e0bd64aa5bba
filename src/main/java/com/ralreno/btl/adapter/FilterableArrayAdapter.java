/*
 * Shows a list of objects as single text rows and filters them by typed text, using the same
 * layout for normal and drop-down rows. The first filter run copies the full list into
 * originalValues, and each run filters that copy. publishResults then swaps the shown items list
 * for the result, so getCount and getItem see only matches until an empty prefix restores every
 * item.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterableArrayAdapter<T> extends BaseAdapter implements
		Filterable {

	/**
	 * The list currently shown; each filter result replaces it wholesale.
	 */
	private List<T> items;
	private Context context;
	private LayoutInflater inflater;
	private FilterableArrayAdapter<T>.ArrayFilter filter;
	private int resource;
	private int dropDownResource;
	private int fieldId = 0;
	/**
	 * Snapshot of the full list, taken under lock on the first filter call and not reassigned
	 * after that.
	 */
	private ArrayList<T> originalValues;
	private final Object lock = new Object();
	private boolean notifyOnChange = true;

	public FilterableArrayAdapter(Context context, int textViewResourceId,
			T[] objects) {
		// Passing 0 as the field id means the whole inflated layout must itself be a TextView.
		// Arrays.asList keeps the list backed by the given array.
		init(context, textViewResourceId, 0, Arrays.asList(objects));
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		this.notifyOnChange = true;
	}

	private void init(Context context, int resource, int textViewResourceId,
			List<T> objects) {
		this.context = context;
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.dropDownResource = resource;
		this.resource = dropDownResource;
		this.items = objects;
		this.fieldId = textViewResourceId;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public T getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createViewFromResource(position, convertView, parent, resource);
	}

	private View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		TextView text;

		if (convertView == null) {
			convertView = this.inflater.inflate(resource, parent, false);

		}
		try {
			// With fieldId 0 the root view is cast; otherwise the TextView is found by id inside
			// it. A view of the wrong type ends as IllegalStateException.
			if (this.fieldId == 0) {

				text = (TextView) convertView;
			} else {
				text = (TextView) convertView.findViewById(this.fieldId);
			}
		} catch (ClassCastException e) {
			Log.e("ArrayAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

		T item = getItem(position);
		// CharSequence items are set as they are; anything else goes through toString, so a null
		// item throws.
		if ((item instanceof CharSequence))
			text.setText((CharSequence) item);
		else {
			text.setText(item.toString());
		}

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent,
				this.dropDownResource);
	}

	@Override
	public Filter getFilter() {
		if (filter == null)
			filter = new ArrayFilter();
		return filter;
	}

	private class ArrayFilter extends Filter {
		private ArrayFilter() {
		}

		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			if (originalValues == null) {
				synchronized (lock) {
					originalValues = new ArrayList(items);
				}
			}

			// An empty or null prefix returns a fresh copy of every original item.
			if ((prefix == null) || (prefix.length() == 0)) {
				synchronized (lock) {
					ArrayList list = new ArrayList(originalValues);
					results.values = list;
					results.count = list.size();
				}
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList values = originalValues;
				int count = values.size();

				ArrayList newValues = new ArrayList(count);

				for (int i = 0; i < count; i++) {
					Object value = values.get(i);
					String valueText = value.toString().toLowerCase();

					// A value matches if its lower-cased text starts with the prefix, or if any
					// space-separated word contains it. For prefix "an", "Big Panda" fails the
					// first test, but the word "panda" contains "an", so it is kept.
					if (valueText.startsWith(prefixString)) {
						newValues.add(value);
					} else {
						String[] words = valueText.split(" ");
						int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].indexOf(prefixString) != -1) {
								newValues.add(value);
								break;
							}
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			items = ((List) results.values);
			// An empty result invalidates the data set instead of reporting a change.
			if (results.count > 0)
				notifyDataSetChanged();
			else
				notifyDataSetInvalidated();
		}
	}
}

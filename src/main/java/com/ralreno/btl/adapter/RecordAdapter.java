/*
 * Renders PhOrderInfo rows into res_list_item: head picture by headId, user and shop names,
 * lettered queue number, ticket kind, bidder count, minutes left and distance. The context and
 * records come through setters rather than the constructor, and the list is held as given.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.data.PhOrderInfo;

import java.util.List;

/**
 * Queue-number orders. setContext and setData must both be called before the list asks for a
 * count or views.
 */
public class RecordAdapter extends BaseAdapter {

	private static final int[] HEADS = { R.drawable.mhead1, R.drawable.mhead2, R.drawable.mhead3,
			R.drawable.mhead4, R.drawable.mhead5, R.drawable.mhead6, R.drawable.whead1,
			R.drawable.whead2, R.drawable.whead3, R.drawable.whead4, R.drawable.whead5,
			R.drawable.whead6 };

	/**
	 * Set by setContext; used to inflate rows and to read the left and min strings.
	 */
	private Context context;
	private List<PhOrderInfo> records;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setData(List<PhOrderInfo> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; only a missing convertView is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.res_list_item, parent, false);
		}
		// Texts below are refilled for this record: type "2" gives C before the number; judegType
		// "0" shows ticket_dianzi and any other value ticket_paper; sytime is in ms and shows
		// whole minutes plus one, so 125000 gives 2 + 1 = 3 min and exactly 120000 also shows 3;
		// nowDistance is metres cut to whole km, so 2500 shows 2km.
		PhOrderInfo record = records.get(position);
		// headId 1 to 6 are the male heads and 7 to 12 the female ones, as in OrderAdapter.
		if (record.headId >= 1 && record.headId <= 12) {
			((ImageView) convertView.findViewById(R.id.headview_iv)).setImageResource(HEADS[record.headId - 1]);
		}
		((TextView) convertView.findViewById(R.id.name_tv)).setText(record.usname);
		((TextView) convertView.findViewById(R.id.shopnmae_tv)).setText(record.name);
		// type 0 to 3 prefixes the number with A to D, as the order lists show it.
		((TextView) convertView.findViewById(R.id.order_type_tv))
				.setText("ABCD".charAt(Integer.parseInt(record.type)) + record.number);
		((TextView) convertView.findViewById(R.id.ticket_type_tv)).setText(record.judegType.equals("0")
				? R.string.ticket_dianzi : R.string.ticket_paper);
		((TextView) convertView.findViewById(R.id.order_baojia_num_tv)).setText(record.jingjiarenshu);
		((TextView) convertView.findViewById(R.id.time_left_tv)).setText(context.getString(R.string.left)
				+ (Integer.parseInt(record.sytime) / 1000 / 60 + 1) + context.getString(R.string.min));
		((TextView) convertView.findViewById(R.id.distances_tv))
				.setText(Integer.parseInt(record.nowDistance) / 1000 + "km");
		return convertView;
	}
}

package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.data.OrderInfo;

import java.util.List;

/**
 * setContext and setOrders must both be called before the list asks for a count or views.
 */
public class OrderAdapter extends BaseAdapter {

	class OrderViewHolder {
		ImageView headImage;
		TextView nameView;
		TextView shopNameView;
		TextView orderTimeView;
		TextView locationNoView;
		TextView locationDistrictView;
		TextView timeLeftView;
		TextView distanceView;
		android.widget.TableRow tagRow1;
		android.widget.TableRow tagRow2;
		android.widget.TableLayout tagLayout;
	}

	private Context context;
	private List<OrderInfo> orders;

	@Override
	public Object getItem(int index) {
		return getOrder(index);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	public OrderInfo getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		OrderViewHolder holder = null;
		OrderInfo order = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_chewei_item, null);
			holder = new OrderViewHolder();
			holder.tagLayout = (TableLayout) convertView
					.findViewById(R.id.tagview);
			holder.tagRow1 = (TableRow) convertView
					.findViewById(R.id.tableRow);
			holder.tagRow2 = (TableRow) convertView
					.findViewById(R.id.tableRow2);
			holder.tagLayout.setSelected(true);
			holder.shopNameView = ((TextView) convertView
					.findViewById(R.id.shopnmae_tv));
			holder.shopNameView.setSelected(true);
			holder.orderTimeView = ((TextView) convertView
					.findViewById(R.id.order_time_tv));
			holder.orderTimeView.setSelected(true);
			holder.timeLeftView = ((TextView) convertView
					.findViewById(R.id.time_left_tv));
			holder.timeLeftView.setSelected(true);
				holder.distanceView = ((TextView) convertView
						.findViewById(R.id.distances_tv));
				holder.distanceView.setSelected(true);
				holder.locationNoView = ((TextView) convertView
						.findViewById(R.id.locat_no_tv));
				holder.locationNoView.setSelected(true);
				holder.locationDistrictView = ((TextView) convertView
						.findViewById(R.id.locat_qu_tv));
				holder.locationDistrictView.setSelected(true);
				holder.headImage = ((ImageView) convertView
						.findViewById(R.id.headview_iv));
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.name_tv));
				holder.nameView.setSelected(true);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// type, remainingTime, nowDistance and tags must be non-null, and the first three must parse
		// as ints, or binding throws.
		order = orders.get(position);

		holder.shopNameView.setText(order.name);
		holder.orderTimeView.setText(order.startDate);

		holder.locationDistrictView.setText(order.district + context.getString(R.string.qu));

		// Values other than 0 to 2 leave locationNoView as it was.
		switch (Integer.parseInt(order.type)) {
		case 0:
			holder.locationNoView.setText("(" + context.getString(R.string.res_cw_type_A) + ")");
			break;
		case 1:
			holder.locationNoView.setText("(" + context.getString(R.string.res_cw_type_B) + ")");
			break;
		case 2:
			holder.locationNoView.setText("(" + context.getString(R.string.res_cw_type_C) + ")");
			break;
		}

		int head = order.headId;

		// A null usname shows empty text, so a recycled row does not keep an earlier name.
		if (order.usname == null) {
			holder.nameView.setText("");
		} else {
			holder.nameView.setText(order.usname);
		}

		// headId 1 to 6 map to mhead1 to mhead6, and 7 to 12 map to whead1 to whead6. Any other
		// value leaves the image as it was.
		switch (head) {
		case 1:
			holder.headImage.setImageResource(R.drawable.mhead1);
			break;
		case 2:
			holder.headImage.setImageResource(R.drawable.mhead2);
			break;
		case 3:
			holder.headImage.setImageResource(R.drawable.mhead3);
			break;
		case 4:
			holder.headImage.setImageResource(R.drawable.mhead4);
			break;
		case 5:
			holder.headImage.setImageResource(R.drawable.mhead5);
			break;
		case 6:
			holder.headImage.setImageResource(R.drawable.mhead6);
			break;
		case 7:
			holder.headImage.setImageResource(R.drawable.whead1);
			break;
		case 8:
			holder.headImage.setImageResource(R.drawable.whead2);
			break;
		case 9:
			holder.headImage.setImageResource(R.drawable.whead3);
			break;
		case 10:
			holder.headImage.setImageResource(R.drawable.whead4);
			break;
		case 11:
			holder.headImage.setImageResource(R.drawable.whead5);
			break;
		case 12:
			holder.headImage.setImageResource(R.drawable.whead6);
			break;

		}
		// remainingTime is treated as milliseconds, giving whole minutes plus one. For example, 90000
		// gives 2 and 30000 gives 1.
		holder.timeLeftView.setText(context.getString(R.string.left)
				+ (Integer.parseInt(order.remainingTime) / 1000 / 60 + 1) + context.getString(R.string.min));
		// nowDistance is treated as metres and truncated to whole kilometres. For example, 1999 gives
		// "1km" and 999 gives "0km".
		holder.distanceView.setText(Integer.parseInt(order.nowDistance) / 1000 + "km");

		// tags are separated by '|'; the first two go to the first row
		String tags = order.tags;
		// split takes a regex, so the pipe must be escaped.
		String[] tagNames = tags.split("\\|");

		// An empty tags string adds no tag views; a recycled row drops its old ones.
		holder.tagRow1.removeAllViews();
		holder.tagRow2.removeAllViews();
		if (!tags.equals("")) {
			for (int i = 0; i < tagNames.length; i++) {
				// Each tag is followed by a spacer TextView with 2px side padding.
				TextView textView = new TextView(context);
				TextView space = new TextView(context);
				space.setPadding(2, 0, 2, 0);
				textView.setText(tagNames[i]);
				textView.setTextSize(10);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.tagbg);
				textView.setTextColor(context.getResources().getColor(R.color.text_color));
				if (i < 2) {
					holder.tagRow1.addView(textView);
					holder.tagRow1.addView(space);
					holder.tagRow1.setPadding(2, 1, 2, 0);
				} else {
					holder.tagRow2.addView(textView);
					holder.tagRow2.addView(space);
					holder.tagRow2.setPadding(2, 0, 2, 1);
				}
			}
		}

		return convertView;
	}
}

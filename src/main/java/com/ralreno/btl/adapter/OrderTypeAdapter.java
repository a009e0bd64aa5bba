/*
 * Shows Order rows in one of two layouts chosen by the order's type: 0 gives a collect row, 1 a
 * pay row. getView inflates a new row on each call, fills a fresh holder from the order and
 * formats the time left from leftTime. When showActions is false, time and count fields are
 * hidden, and pay rows show either a pay button that hands the order to PayClickListener or a
 * detail price, depending on ispay.
 */
package com.ralreno.btl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralreno.btl.R;
import com.ralreno.btl.data.Order;

import java.util.List;

public class OrderTypeAdapter extends BaseAdapter {
	Context context;
	private List<Order> orders;
	private LayoutInflater inflater;
	/**
	 * This boxed flag is unboxed in getView, so it must not be null.
	 */
	private Boolean showActions;

	@Override
	public Object getItem(int index) {
		return getOrder(index);
	}

	public OrderTypeAdapter(Context context, List<Order> orders, Boolean showActions) {
		this.context = context;
		this.orders = orders;
		this.showActions = showActions;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	public Order getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The order type doubles as the view type, so with getViewTypeCount of 2 it must be 0 or 1
		// for the list to recycle rows correctly.
		return this.orders.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectViewHolder collectHolder = null;
		PayViewHolder payHolder = null;
		Order order = null;
		int type = this.orders.get(position).type;
		inflater = LayoutInflater.from(context);

		// convertView is not reused: each case inflates a new row, and a type other than 0 or 1
		// returns convertView as it was passed in.
		switch (type) {
		case 0:
			convertView = inflater.inflate(R.layout.order_chewei_get_item,
					parent, false);
			collectHolder = new CollectViewHolder();
			collectHolder.collectButton = (Button) convertView
					.findViewById(R.id.money_collect_btn);
			collectHolder.shopNameView = (TextView) convertView
					.findViewById(R.id.shopnmae_tv);
			collectHolder.orderTimeView = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			collectHolder.orderTypeView = (TextView) convertView
					.findViewById(R.id.order_type_tv);
			collectHolder.timeLeftView = (TextView) convertView
					.findViewById(R.id.time_left_tv);
			collectHolder.personaNoLabel = (TextView) convertView
					.findViewById(R.id.persona_no);
			collectHolder.personaNoView = (TextView) convertView
					.findViewById(R.id.persona_no_tv);
			collectHolder.totalPersonalView = (TextView) convertView
					.findViewById(R.id.total_personal_tv);
			order = orders.get(position);

			collectHolder.shopNameView.setText(order.name);
			collectHolder.orderTimeView.setText(order.posttime);
			collectHolder.orderTypeView.setText(order.address);
			collectHolder.personaNoView.setText(order.presonNo);
			// leftTime is read as milliseconds and truncated to whole minutes, and it must parse
			// as an int. For example, 90000 gives 1 and 59999 gives 0.
			collectHolder.timeLeftView.setText(context.getString(R.string.left)
					+ (Integer.parseInt(order.leftTime) / 1000 / 60)
					+ context.getString(R.string.min));
			// Without actions the countdown and count are hidden, and the total label shows the
			// same presonNo instead.
			if (!showActions) {
				collectHolder.timeLeftView.setVisibility(View.GONE);
				collectHolder.personaNoLabel.setVisibility(View.GONE);
				collectHolder.personaNoView.setVisibility(View.GONE);
				collectHolder.totalPersonalView.setVisibility(View.VISIBLE);
				collectHolder.totalPersonalView.setText(context
						.getString(R.string.total_look_Person)
						+ order.presonNo);
			}

			convertView.setTag(collectHolder);
			break;

		case 1:
			convertView = inflater
					.inflate(R.layout.order_cwei_get_item, parent, false);
			payHolder = new PayViewHolder();
			payHolder.collectButton = (Button) convertView
					.findViewById(R.id.money_collect_btn);
			payHolder.timeLeftView = (TextView) convertView
					.findViewById(R.id.time_left_tv);
			payHolder.baojiaNumView = (TextView) convertView
					.findViewById(R.id.order_baojia_num);
			payHolder.baojiaLabelView = (TextView) convertView
					.findViewById(R.id.order_baojia_num_tv);
			payHolder.shopNameView = (TextView) convertView
					.findViewById(R.id.shopnmae_tv);
			payHolder.orderTimeView = (TextView) convertView
					.findViewById(R.id.order_time_tv);
			payHolder.orderTypeView = (TextView) convertView
					.findViewById(R.id.order_type_tv);
			payHolder.ticketTypeView = (TextView) convertView
					.findViewById(R.id.ticket_type_tv);
			// This view and baojiaLabelView are both looked up by order_baojia_num_tv, so they are
			// the same view: the presonNo set below is hidden along with the label when
			// showActions is false.
			payHolder.personaNoView = (TextView) convertView
					.findViewById(R.id.order_baojia_num_tv);
			payHolder.detailPriceView = (TextView) convertView
					.findViewById(R.id.order_deail_price_tv);
			payHolder.payAccountView = (TextView) convertView
					.findViewById(R.id.pay_account_tv);
			order = orders.get(position);

			payHolder.shopNameView.setText(order.name);
			payHolder.orderTimeView.setText(order.posttime);
			payHolder.orderTypeView.setText(order.address);
			payHolder.timeLeftView.setText(context.getString(R.string.left)
					+ (Integer.parseInt(order.leftTime) / 1000 / 60)
					+ context.getString(R.string.min));
			// judegtype must not be null; "0" selects R.string.ticket_dianzi and any other value
			// R.string.ticket_paper.
			if (order.judegtype.equals("0")) {
				payHolder.ticketTypeView.setText(context
						.getString(R.string.ticket_dianzi));
			} else {
				payHolder.ticketTypeView.setText(context
						.getString(R.string.ticket_paper));
			}
			payHolder.personaNoView.setText(order.presonNo);
			if (!showActions) {
				payHolder.timeLeftView.setVisibility(View.GONE);
				payHolder.baojiaNumView.setVisibility(View.GONE);
				payHolder.baojiaLabelView.setVisibility(View.GONE);
				// With ispay 1 the earnings and a pay button are shown, and the button starts
				// PayActivity for this order; otherwise only the detail price with earn is shown.
				if (order.ispay == 1) {
					payHolder.collectButton.setVisibility(View.VISIBLE);
					payHolder.payAccountView.setVisibility(View.VISIBLE);
					payHolder.payAccountView
							.setText(order.earn
									+ context.getString(R.string.money_danwei));
					payHolder.collectButton.setText(context
							.getString(R.string.click2pay));
					// A new listener is made on each bind and holds this order, so a click sends
					// the order this row was bound to.
					payHolder.collectButton
							.setOnClickListener(new PayClickListener(this,
									order));
				} else {
					payHolder.detailPriceView.setVisibility(View.VISIBLE);
					payHolder.detailPriceView.setText(context
							.getString(R.string.deail_money) + order.earn);
				}
			}
			convertView.setTag(payHolder);
			break;
		}

		return convertView;
	}

	/**
	 * Views of a type 1 row; several of them are only changed when showActions is false.
	 */
	class PayViewHolder {
		Button collectButton;
		TextView shopNameView;
		TextView orderTimeView;
		TextView orderTypeView;
		TextView baojiaNumView;
		TextView baojiaLabelView;
		TextView timeLeftView;
		TextView ticketTypeView;
		TextView personaNoView;
		TextView detailPriceView;
		TextView payAccountView;
	}

	/**
	 * Views of a type 0 row; totalPersonalView replaces the countdown and count when showActions
	 * is false.
	 */
	class CollectViewHolder {
		Button collectButton;
		TextView shopNameView;
		TextView orderTimeView;
		TextView orderTypeView;
		TextView personaNoLabel;
		TextView personaNoView;
		TextView timeLeftView;
		TextView totalPersonalView;
	}
}

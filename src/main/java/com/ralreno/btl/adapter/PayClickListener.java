/*
 * Starts PayActivity from the adapter's context, passing the bound order as a serializable extra
 * under the key "order".
 */
package com.ralreno.btl.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.btl.activity.PayActivity;
import com.ralreno.btl.data.Order;

class PayClickListener implements android.view.View.OnClickListener {
	final OrderTypeAdapter adapter;
	final Order order;

	PayClickListener(OrderTypeAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.adapter.context, PayActivity.class);
		Bundle mBundle = new Bundle();
		// The receiving activity must read the extra with the same "order" key.
		mBundle.putSerializable("order", this.order);
		intent.putExtras(mBundle);
		this.adapter.context.startActivity(intent);
	}
}

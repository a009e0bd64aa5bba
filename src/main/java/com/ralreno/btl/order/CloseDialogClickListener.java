package com.ralreno.btl.order;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
	
	final OrderPageHolder fragment;
	final Dialog dialog;
	
	CloseDialogClickListener(OrderPageHolder holder, Dialog dialog) {
		this.fragment = holder;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

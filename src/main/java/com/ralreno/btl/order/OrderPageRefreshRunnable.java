package com.ralreno.btl.order;

class OrderPageRefreshRunnable implements Runnable {
	
	final OrderPageHolder fragment;
	
	OrderPageRefreshRunnable(OrderPageHolder holder) {
		this.fragment = holder;
	}
	
	@Override
	public void run() {
		fragment.fragment.reload();
	}
}

package com.ralreno.btl.order;

class HeaderStateRunnable implements Runnable {
	
	final OrderPageHolder fragment;
	final boolean expanded;
	
	HeaderStateRunnable(OrderPageHolder holder, boolean expanded) {
		this.fragment = holder;
		this.expanded = expanded;
	}
	
	@Override
	public void run() {
		if (expanded) {
			fragment.refreshHeader.showResult(0);
		} else {
			fragment.refreshHeader.showResult(1);
		}
	}
}

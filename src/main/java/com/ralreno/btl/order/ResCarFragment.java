/*
 * Lists parking-spot orders fetched page by page and lets the user narrow them through four tabs:
 * three open drop-down popups and one flips the sort order. Every fetch goes through
 * requestCarList, which posts the stored filter strings and the location saved in the "user"
 * preferences, then hands the reply to OrderPageCallback. The orders list, currentPage, the filter
 * fields and isPullRefreshing are shared by the tab handlers, the over-scroll and scroll
 * callbacks, and the listener classes constructed with this fragment.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.CategoryAdapter;
import com.ralreno.btl.adapter.OrderAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.app.ThreadUtils;
import com.ralreno.btl.data.OrderInfo;
import com.ralreno.btl.utils.ScreenUtils;
import com.ralreno.btl.widget.OverScrollListener;
import com.ralreno.btl.widget.PullRefreshHeader;
import com.ralreno.btl.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResCarFragment extends LazyLoadFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener, OverScrollListener {

	protected View footerView;
	protected PullRefreshHeader refreshHeader;
	protected boolean initialized = false;
	protected boolean dataLoaded = false;
	/**
	 * True while a pull-to-refresh or next-page request is running; it blocks a second release
	 * from starting another refresh, picks the header state, and is cleared by finishRefresh.
	 */
	protected boolean isPullRefreshing = false;
	boolean hasMore = true;
	int selectedCategory;
	protected List<OrderInfo> orders;
	/**
	 * Rows for the car and order popups; each of those methods replaces this list when it first
	 * builds its popup, so it holds whichever was built last.
	 */
	protected ArrayList<HashMap<String, Object>> popupItems;
	private ListView sortListView;
	private ListView popupListView;
	ListView childCategoryList;
	protected ArrayList<HashMap<String, Object>> categoryItems;
	private TextView tabParkingLot;
	private TextView tabSortToggle;
	private TextView tabCarType;
	private TextView tabOrderType;
	private LinearLayout popupContent;
	private LinearLayout orderPopupContent;
	protected LayoutInflater inflater;
	XListView orderListView;
	private ArrayList<String> parkingNames;
	OrderAdapter orderAdapter;
	FrameLayout childLayout;
	PopupWindow orderPopup;
	PopupWindow parkingPopup;
	PopupWindow carPopup;
	private boolean showFooter = true;
	/**
	 * 1-based page number sent to the server, reset to 1 whenever the list is reloaded and
	 * advanced by the scroll listener.
	 */
	int currentPage = 1;
	/**
	 * Filter values sent as request parameters; all start empty, which is also what
	 * pull-to-refresh and the empty-list reload send.
	 */
	String sq = "";
	String sortOrder = "";
	String locationType = "";
	String tccName = "";
	String syTime = "";
	String fbTime = "";
	private Boolean sortAscending = true;
	Boolean fbTimeAscending = true;
	Boolean syTimeAscending = true;

	/**
	 * Sets an empty arguments bundle, so later getArguments calls return a bundle rather than
	 * null.
	 */
	public static BaseFragment newInstance() {
		BaseFragment fragment = new ResCarFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// findViews must run before the two binding methods because they dereference the views it
		// looks up; orders must exist before onResume sends the first request.
		super.onViewCreated(view, savedInstanceState);
		this.orders = new ArrayList<OrderInfo>();
		this.inflater = this.activity.getLayoutInflater();
		findViews();
		bindTabListeners();
		setupListView();
	}

	private void bindTabListeners() {
		this.tabParkingLot.setOnClickListener(this);
		this.tabSortToggle.setOnClickListener(this);
		this.tabCarType.setOnClickListener(this);
		this.tabOrderType.setOnClickListener(this);
		this.orderListView.setOverScrollListener(this);
		this.orderListView.setOnScrollListener(this);
		// setupListView later replaces this with the fragment itself, so onItemClick below is what
		// handles row taps.
		this.orderListView.setOnItemClickListener(new EmptyItemClickListener(this));
	}

	private void findViews() {
		this.orderAdapter = new OrderAdapter();
		orderListView = (XListView) this.rootView.findViewById(R.id.order_lv);
		// The list is passed only for layout parameters; attachToRoot is false and the header
		// reaches the list through setOverScrollHeader.
		this.refreshHeader = ((PullRefreshHeader) this.activity
				.getLayoutInflater().inflate(R.layout.pull_refresh_header,
						this.orderListView, false));
		this.footerView = this.activity.getLayoutInflater().inflate(
				R.layout.pull_refresh_footer, this.orderListView, false);
		this.tabParkingLot = ((TextView) this.rootView
				.findViewById(R.id.res_car_tab0));
		this.tabSortToggle = ((TextView) this.rootView
				.findViewById(R.id.res_car_tab1));
		this.tabCarType = ((TextView) this.rootView
				.findViewById(R.id.res_car_tab2));
		this.tabOrderType = ((TextView) this.rootView
				.findViewById(R.id.res_car_tab3));
	}

	private void setupListView() {
		orderListView.setOverScrollHeader(this.refreshHeader);
		orderListView.setOnItemClickListener(this);
	}

	/**
	 * Each return to the foreground discards loaded orders and reloads page 1 with the current
	 * filters.
	 */
	@Override
	public void onResume() {
		super.onResume();
		orders.clear();
		this.currentPage = 1;
		requestCarList(this.currentPage, this.sq, this.sortOrder,
				this.locationType, this.syTime, this.fbTime, this.tccName);
	}


	public void onClick(View v) {

		int width = ScreenUtils.getScreenWidth(activity);
		int height = ScreenUtils.getScreenHeight(activity);

		switch (v.getId()) {
		case R.id.res_car_tab0:
			showParkingPopup(width, height);
			break;

		// Sort toggle: with sortAscending true a click sends "0" and flips the flag, and the next
		// click sends "1" and flips it back; the value travels as requestCarList's distance
		// argument.
		case R.id.res_car_tab1:
			this.currentPage = 1;
			if (this.sortAscending) {
				this.sortOrder = "0";
				this.sortAscending = false;
			} else {
				this.sortOrder = "1";
				this.sortAscending = true;				
			}

			orders.clear();
			requestCarList(this.currentPage, this.sq, this.sortOrder,
					this.locationType, this.syTime, this.fbTime, this.tccName);
			break;

		case R.id.res_car_tab2:
			showCarPopup(width, height);
			break;

		case R.id.res_car_tab3:
			showOrderPopup(width, height);
			break;
		}
	}

	/**
	 * Built once at half the screen width and height from the parkinglot_name array and reused on
	 * later clicks; the item listener is set again on every show.
	 */
	private void showParkingPopup(int width, int height) {
		if (parkingPopup == null) {
			parkingNames = new ArrayList<String>();
			String[] names = getResources().getStringArray(R.array.parkinglot_name);
			this.popupContent = ((LinearLayout) LayoutInflater
					.from(this.activity).inflate(R.layout.popup_time, null));

			this.popupListView = ((ListView) this.popupContent
					.findViewById(R.id.rootcategory));
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					this.activity, R.layout.text_item3, names);
			adapter.notifyDataSetChanged();
			this.popupListView.setAdapter(adapter);
			parkingPopup = new PopupWindow(this.popupContent, width / 2, height / 2, true);
		}
		this.parkingPopup.setBackgroundDrawable(new BitmapDrawable());
		this.parkingPopup.showAsDropDown(this.tabParkingLot, 5, 1);
		this.parkingPopup.update();
		this.popupListView.setOnItemClickListener(new ParkingLotItemListener(
				this));
	}

	/**
	 * Built once at full width and a quarter of the screen height: a root list of select_car names
	 * plus a child list whose container starts invisible.
	 */
	public void showCarPopup(int width, int height) {
		if (this.carPopup == null) {
			this.popupItems = new ArrayList<HashMap<String, Object>>();
			String[] names = getResources().getStringArray(
					R.array.select_car);
			for (int k = 0; k < names.length; k++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", names[k]);
				this.popupItems.add(item);
			}
			this.popupContent = ((LinearLayout) LayoutInflater
					.from(this.activity).inflate(R.layout.popup_category, null));

			this.popupListView = ((ListView) this.popupContent
					.findViewById(R.id.rootcategory));
			CategoryAdapter adapter = new CategoryAdapter(
					this.activity, this.popupItems);
			this.popupListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			this.childLayout = ((FrameLayout) this.popupContent
					.findViewById(R.id.child_lay));
			this.childCategoryList = ((ListView) this.popupContent
					.findViewById(R.id.childcategory));
			this.childLayout.setVisibility(View.INVISIBLE);
			this.carPopup = new PopupWindow(this.popupContent, width, height / 4, true);
		}
		this.carPopup.setBackgroundDrawable(new BitmapDrawable());
		this.carPopup.showAsDropDown(this.tabCarType, 5, 1);
		this.carPopup.update();

		this.popupListView.setOnItemClickListener(new LocateMenuListener(this));
		this.childCategoryList.setOnItemClickListener(new FilterOptionListener(
				this));
	}

	/**
	 * Each row pairs an order entry with the order_type entry at the same index, so order_type
	 * needs at least as many items as order or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private void showOrderPopup(int width, int height) {
		if (this.orderPopup == null) {
			this.popupItems = new ArrayList<HashMap<String, Object>>();
			String[] orderNames = getResources().getStringArray(
					R.array.order);
			String[] orderTypes = getResources().getStringArray(
					R.array.order_type);
			for (int k = 0; k < orderNames.length; k++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("name", orderNames[k]);
				item.put("number", orderTypes[k]);
				this.popupItems.add(item);
			}
			this.orderPopupContent = ((LinearLayout) LayoutInflater
					.from(this.activity).inflate(R.layout.popup_time, null));

			this.sortListView = ((ListView) this.orderPopupContent
					.findViewById(R.id.rootcategory));
			CategoryAdapter adapter = new CategoryAdapter(
					this.activity, this.popupItems);
			sortListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			this.orderPopup = new PopupWindow(this.orderPopupContent, width, height / 4,
					true);
		}
		this.orderPopup.setBackgroundDrawable(new BitmapDrawable());
		this.orderPopup.showAsDropDown(this.tabOrderType, 0, 1);
		this.orderPopup.update();

		this.sortListView.setOnItemClickListener(new FilterToggleListener(this));
	}


	/**
	 * Only records that loading has happened; the list itself is fetched from onResume.
	 */
	@Override
	protected void loadData() {

		if (!this.initialized) {
			this.initialized = true;
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_order_chewei;
	}

	@Override
	public String getLogTag() {
		return "ResCarFragment";
	}



	/**
	 * Returns as soon as the POST is queued. The second string is sent as "distance" and callers
	 * pass the sort value there; missing latitude or longitude go out as empty strings, and the
	 * page number is also handed to OrderPageCallback.
	 */
	@SuppressWarnings("deprecation")
	final void requestCarList(int page,
			String sq, String distance, String locationType,
			String syTime, String fbTime, String tccName) {
		SharedPreferences preferences = this.activity
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("latitude", preferences.getString(
				"latitude", ""));
		params.addBodyParameter("longitude", preferences.getString(
				"longitude", ""));
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("sq", sq);
		params.addBodyParameter("distance", distance);
		params.addBodyParameter("type", locationType);
		params.addBodyParameter("sytime", syTime);
		params.addBodyParameter("fbtime", fbTime);
		params.addBodyParameter("tccname", tccName);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/ScreeningCar.do",
				params, new OrderPageCallback(this, page));
	}

	/**
	 * Clears the flag at once, posts the success state to the UI thread, and posts
	 * StopRefreshRunnable on the main handler 800 ms later.
	 */
	protected void finishRefresh(boolean success) {
		this.isPullRefreshing = false;
		postToUiThread(new RefreshStatusRunnable(this, success));
		ThreadUtils.getMainHandler().postDelayed(
				new StopRefreshRunnable(this), 800L);
	}

	/**
	 * Header only partly pulled into view: shows the refreshing state if a load is running,
	 * otherwise the pull prompt.
	 */
	public void onNotCompleteVisable(int position, View view,
			ListView listView) {
		if (this.isPullRefreshing) {
			this.refreshHeader.showRefreshing();
		} else {
			this.refreshHeader.showPullToRefresh();
		}
	}

	public void onViewCompleteVisable(int position, View view,
			ListView listView) {
		if (!this.isPullRefreshing) {
			this.refreshHeader.showReleaseToRefresh();
		}
	}

	/**
	 * The header always starts its refresh animation, but a request is sent only when none is
	 * running. It sends empty filters while leaving the stored filter fields unchanged, so a later
	 * page load or resume applies them again.
	 */
	public boolean onViewCompleteVisableAndReleased(int position,
			View view, ListView listView) {
		this.refreshHeader.startRefresh();
		if (!this.isPullRefreshing) {
			this.isPullRefreshing = true;
			this.currentPage = 1;
			orders.clear();
			requestCarList(this.currentPage, "", "", "", "", "", "");
		}
		return true;
	}

	public void onViewNotCompleteVisableAndReleased(int position,
			View view, ListView listView) {
	}

	/**
	 * With nothing loaded, any scroll state change asks for page 1 unfiltered without touching
	 * currentPage. When the last visible position equals the last order index during a touch
	 * scroll, the next page is requested; with 10 orders, last visible position 9 and currentPage
	 * 1, page 2 is requested.
	 */
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (this.orders.size() == 0) {
			requestCarList(1, "", "", "", "", "", "");
		}
		if ((view.getLastVisiblePosition() == this.orders.size() - 1)
				&& (scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
			this.currentPage = this.currentPage + 1;
			this.isPullRefreshing = true;
			requestCarList(this.currentPage, this.sq, this.sortOrder,
					this.locationType, this.syTime, this.fbTime, this.tccName);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * The position indexes orders directly. The dialog is shown before its window gets the
	 * transparent background and layout, then getloknumber.do is asked about this order and user,
	 * with the count view handed to OrderTimeCallback.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final OrderInfo order = this.orders.get(position);
		SharedPreferences preferences = this.activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		final String userId = preferences.getString("userId", "");
		LinearLayout dialogLayout = (LinearLayout) this.inflater.inflate(R.layout.alertdialog_chewei_chakan, null);
		final Dialog lookCarDialog = new Dialog(this.activity);
		lookCarDialog.show();
		lookCarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		lookCarDialog.getWindow().setContentView(dialogLayout);
		ImageView closeView = (ImageView) dialogLayout.findViewById(R.id.delect_iv);
		final TextView leftCountView = (TextView) dialogLayout.findViewById(R.id.left_count_tv);
		Button confirmButton = (Button) dialogLayout.findViewById(R.id.confirm_btn);
		Button cancelButton = (Button) dialogLayout.findViewById(R.id.cancle_btn);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("orderInfoId", order.orderInfoId + "");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/getloknumber.do", params, new OrderTimeCallback(this, leftCountView));

		// The confirm, close and cancel listeners share the same dialog; confirm also gets the
		// preferences, user id and order.
		confirmButton.setOnClickListener(new LookCarClickListener(this, preferences, userId, order, lookCarDialog));
		
		closeView.setOnClickListener(new PopupDismissListener(this, lookCarDialog));
		
		cancelButton.setOnClickListener(new PopupCancelListener(this, lookCarDialog));
	}


	/**
	 * Posts the stored location and user id to getlokcar.do and passes the reply to
	 * CarListCallback, returning before the reply arrives.
	 */
	final void requestLockedCars() {
		SharedPreferences preferences = this.activity
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("latitude", preferences.getString(
				"latitude", ""));
		params.addBodyParameter("longitude", preferences.getString(
				"longitude", ""));
		params.addBodyParameter("userId", preferences.getString(
				"userId", ""));
		HttpUtils http = new HttpUtils();
		http
				.send(
						HttpRequest.HttpMethod.POST,
						BaseApplication.server() + "springmvchibernate/getlokcar.do",
						params, new CarListCallback(this));
	}

}

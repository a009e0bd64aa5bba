package com.ralreno.btl.order;

import android.app.Dialog;
import android.content.SharedPreferences;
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
	protected boolean isPullRefreshing = false;
	boolean hasMore = true;
	int pageCount;
	protected List<OrderInfo> orders;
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
	int currentPage = 1;
	String keyword = "";
	String sortOrder = "";
	String carType = "";
	String tccName = "";
	String usageTime = "";
	String fbTime = "";
	private Boolean sortAscending = true;
	Boolean refreshEnabled = true;
	Boolean loadMoreEnabled = true;

	public static BaseFragment newInstance() {
		BaseFragment localBaseFragment = new ResCarFragment();
		localBaseFragment.setArguments(new Bundle());
		return localBaseFragment;
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	public void onViewCreated(View paramView, Bundle paramBundle) {
		super.onViewCreated(paramView, paramBundle);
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
		this.orderListView.setOnItemClickListener(new EmptyItemClickListener(this));
	}

	private void findViews() {
		this.orderAdapter = new OrderAdapter();
		orderListView = (XListView) this.rootView.findViewById(R.id.order_lv);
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

	@Override
	public void onResume() {
		super.onResume();
		orders.clear();
		this.currentPage = 1;
		requestCarList(this.currentPage, this.keyword, this.sortOrder,
				this.carType, this.usageTime, this.fbTime, this.tccName);
	}


	public void onClick(View paramView) {

		int i = ScreenUtils.getScreenWidth(activity);
		int j = ScreenUtils.getScreenHeight(activity);

		switch (paramView.getId()) {
		case R.id.res_car_tab0:
			showParkingPopup(i, j);
			break;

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
			requestCarList(this.currentPage, this.keyword, this.sortOrder,
					this.carType, this.usageTime, this.fbTime, this.tccName);
			break;

		case R.id.res_car_tab2:
			showCarPopup(i, j);
			break;

		case R.id.res_car_tab3:
			showOrderPopup(i, j);
			break;
		}
	}

	private void showParkingPopup(int i, int j) {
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
			parkingPopup = new PopupWindow(this.popupContent, i / 2, j / 2, true);
		}
		this.parkingPopup.setBackgroundDrawable(new BitmapDrawable());
		this.parkingPopup.showAsDropDown(this.tabParkingLot, 5, 1);
		this.parkingPopup.update();
		this.popupListView.setOnItemClickListener(new ParkingLotItemListener(
				this));
	}

	public void showCarPopup(int i, int j) {
		if (this.carPopup == null) {
			this.popupItems = new ArrayList<HashMap<String, Object>>();
			String[] arrayOfString = getResources().getStringArray(
					R.array.select_car);
			for (int k = 0; k < arrayOfString.length; k++) {
				HashMap<String, Object> localHashMap2 = new HashMap<String, Object>();
				localHashMap2.put("name", arrayOfString[k]);
				this.popupItems.add(localHashMap2);
			}
			this.popupContent = ((LinearLayout) LayoutInflater
					.from(this.activity).inflate(R.layout.popup_category, null));

			this.popupListView = ((ListView) this.popupContent
					.findViewById(R.id.rootcategory));
			CategoryAdapter localCategoryAdapter1 = new CategoryAdapter(
					this.activity, this.popupItems);
			this.popupListView.setAdapter(localCategoryAdapter1);
			localCategoryAdapter1.notifyDataSetChanged();

			this.childLayout = ((FrameLayout) this.popupContent
					.findViewById(R.id.child_lay));
			this.childCategoryList = ((ListView) this.popupContent
					.findViewById(R.id.childcategory));
			this.childLayout.setVisibility(View.INVISIBLE);
			this.carPopup = new PopupWindow(this.popupContent, i, j / 4, true);
		}
		this.carPopup.setBackgroundDrawable(new BitmapDrawable());
		this.carPopup.showAsDropDown(this.tabCarType, 5, 1);
		this.carPopup.update();

		this.popupListView.setOnItemClickListener(new LocateMenuListener(this));
		this.childCategoryList.setOnItemClickListener(new FilterOptionListener(
				this));
	}

	private void showOrderPopup(int i, int j) {
		if (this.orderPopup == null) {
			this.popupItems = new ArrayList<HashMap<String, Object>>();
			String[] orderNames1 = getResources().getStringArray(
					R.array.order);
			String[] orderNames2 = getResources().getStringArray(
					R.array.order_type);
			for (int k = 0; k < orderNames1.length; k++) {
				HashMap<String, Object> localHashMap2 = new HashMap<String, Object>();
				localHashMap2.put("name", orderNames1[k]);
				localHashMap2.put("number", orderNames2[k]);
				this.popupItems.add(localHashMap2);
			}
			this.orderPopupContent = ((LinearLayout) LayoutInflater
					.from(this.activity).inflate(R.layout.popup_time, null));

			this.sortListView = ((ListView) this.orderPopupContent
					.findViewById(R.id.rootcategory));
			CategoryAdapter localCategoryAdapter1 = new CategoryAdapter(
					this.activity, this.popupItems);
			sortListView.setAdapter(localCategoryAdapter1);
			localCategoryAdapter1.notifyDataSetChanged();
			this.orderPopup = new PopupWindow(this.orderPopupContent, i, j / 4,
					true);
		}
		this.orderPopup.setBackgroundDrawable(new BitmapDrawable());
		this.orderPopup.showAsDropDown(this.tabOrderType, 0, 1);
		this.orderPopup.update();

		this.sortListView.setOnItemClickListener(new FilterToggleListener(this));
	}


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



	@SuppressWarnings("deprecation")
	final void requestCarList(int paramInt,
			String paramString1, String paramString2, String paramString3,
			String paramString4, String paramString5, String paramString6) {
		SharedPreferences localSharedPreferences = this.activity
				.getSharedPreferences("user", 0);
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.addBodyParameter("latitude", localSharedPreferences.getString(
				"latitude", ""));
		localRequestParams.addBodyParameter("longitude", localSharedPreferences.getString(
				"longitude", ""));
		localRequestParams.addBodyParameter("page", paramInt + "");
		localRequestParams.addBodyParameter("sq", paramString1);
		localRequestParams.addBodyParameter("distance", paramString2);
		localRequestParams.addBodyParameter("type", paramString3);
		localRequestParams.addBodyParameter("sytime", paramString4);
		localRequestParams.addBodyParameter("fbtime", paramString5);
		localRequestParams.addBodyParameter("tccname", paramString6);
		HttpUtils localHttpUtils = new HttpUtils();
		localHttpUtils.send(HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/ScreeningCar.do",
				localRequestParams, new OrderPageCallback(this, paramInt));
	}

	protected void finishRefresh(boolean success) {
		this.isPullRefreshing = false;
		postToUiThread(new RefreshStatusRunnable(this, success));
		ThreadUtils.getMainHandler().postDelayed(
				new StopRefreshRunnable(this), 800L);
	}

	public void onNotCompleteVisable(int paramInt, View paramView,
			ListView listView) {
		if (this.isPullRefreshing) {
			this.refreshHeader.showRefreshing();
		} else {
			this.refreshHeader.showPullToRefresh();
		}
	}

	public void onViewCompleteVisable(int paramInt, View paramView,
			ListView listView) {
		if (!this.isPullRefreshing) {
			this.refreshHeader.showReleaseToRefresh();
		}
	}

	public boolean onViewCompleteVisableAndReleased(int paramInt,
			View paramView, ListView listView) {
		this.refreshHeader.startRefresh();
		if (!this.isPullRefreshing) {
			this.isPullRefreshing = true;
			this.currentPage = 1;
			orders.clear();
			requestCarList(this.currentPage, "", "", "", "", "", "");
		}
		return true;
	}

	public void onViewNotCompleteVisableAndReleased(int paramInt,
			View paramView, ListView listView) {
	}

	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		if (this.orders.size() == 0) {
			requestCarList(1, "", "", "", "", "", "");
		}
		if ((paramAbsListView.getLastVisiblePosition() == -1 + this.orders.size())
				&& (paramInt == 1)) {
			this.currentPage = (1 + this.currentPage);
			this.isPullRefreshing = true;
			requestCarList(this.currentPage, this.keyword, this.sortOrder,
					this.carType, this.usageTime, this.fbTime, this.tccName);
		}
	}

	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final OrderInfo localOrderInfo = (OrderInfo) this.orders.get(position);
		SharedPreferences localSharedPreferences = this.activity.getSharedPreferences("user", 0);
		final String userId = localSharedPreferences.getString("userId", "");
		LinearLayout dialogLayout = (LinearLayout) this.inflater.inflate(R.layout.alertdialog_chewei_chakan, null);
		final Dialog lookCarDialog = new Dialog(this.activity);
		lookCarDialog.show();
		lookCarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		lookCarDialog.getWindow().setContentView(dialogLayout);
		ImageView popDelect = (ImageView) dialogLayout.findViewById(R.id.delect_iv);
		final TextView lookTex = (TextView) dialogLayout.findViewById(R.id.left_count_tv);
		Button confirmBut = (Button) dialogLayout.findViewById(R.id.confirm_btn);
		Button cancleBut = (Button) dialogLayout.findViewById(R.id.cancle_btn);
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.addBodyParameter("userId", userId);
		localRequestParams.addBodyParameter("orderInfoId", localOrderInfo.orderInfoId + "");
		HttpUtils localHttpUtils = new HttpUtils();
		localHttpUtils.send(HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/getloknumber.do", localRequestParams, new OrderTimeCallback(this, lookTex));

		confirmBut.setOnClickListener(new LookCarClickListener(this, localSharedPreferences, userId, localOrderInfo, lookCarDialog));
		
		popDelect.setOnClickListener(new PopupDismissListener(this, lookCarDialog));
		
		cancleBut.setOnClickListener(new PopupCancelListener(this, lookCarDialog));
	}


	final void requestLockedCars() {
		SharedPreferences localSharedPreferences = this.activity
				.getSharedPreferences("user", 0);
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.addBodyParameter("latitude", localSharedPreferences.getString(
				"latitude", ""));
		localRequestParams.addBodyParameter("longitude", localSharedPreferences.getString(
				"longitude", ""));
		localRequestParams.addBodyParameter("userId", localSharedPreferences.getString(
				"userId", ""));
		HttpUtils localHttpUtils = new HttpUtils();
		localHttpUtils
				.send(
						HttpRequest.HttpMethod.POST,
						BaseApplication.server() + "springmvchibernate/getlokcar.do",
						localRequestParams, new CarListCallback(this));
	}

}

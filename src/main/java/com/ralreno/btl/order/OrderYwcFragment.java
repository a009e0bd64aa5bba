/*
 * Fragment that lists the user's orders requested with status 0 and reloads them every time it
 * resumes and after a completed pull. onViewCreated builds the list, headers and listeners once;
 * onResume then clears orders and calls loadOrders, and YwcOrdersCallback handles the reply.
 * Pull-to-refresh follows the over-scroll callbacks: the refreshing flag allows one request per
 * pull, and finishRefresh clears it and schedules the header result and a delayed list stop on the
 * main thread.
 */
package com.ralreno.btl.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.OrderTypeAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.app.ThreadUtils;
import com.ralreno.btl.data.Order;
import com.ralreno.btl.widget.CommonListEmptyView;
import com.ralreno.btl.widget.OverScrollListener;
import com.ralreno.btl.widget.PullRefreshHeader;
import com.ralreno.btl.widget.TagCloudView;
import com.ralreno.btl.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderYwcFragment extends LazyLoadFragment implements View.OnClickListener, AbsListView.OnScrollListener, TagCloudView.OnTagClickListener, OverScrollListener {

    protected XListView orderList;
    protected CommonListEmptyView emptyView;
    protected PullRefreshHeader refreshHeader;
    protected View footerView;
    protected View secondHeaderView;
    protected LayoutInflater inflater;

    /**
     * Cleared before every request, so each reply rebuilds the list from scratch.
     */
    List<Order> orders;
    OrderTypeAdapter adapter;

    protected boolean loaded = false;
    boolean defaultFlag = true;
    protected boolean refreshing = false;
    int page = 1;
    protected boolean showActions = false;

    /**
     * The flag is stored in the fragment arguments under position.
     */
    public static BaseFragment newInstance(boolean positionFlag) {
        OrderYwcFragment fragment = new OrderYwcFragment();
        Bundle args = new Bundle();
        args.putBoolean("position", positionFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Setup runs only while orderList is still null, so a re-created view keeps the first list
        // and listeners.
        if (orderList == null) {
            orders = new ArrayList<>();
            inflater = activity.getLayoutInflater();
            initViews();//初始化
            bindListeners();
            setupHeaders();
            page = 1;

        }
    }

    private void initViews() {
        orderList = (XListView) activity.findViewById(R.id.order_lv_jxz);
        // Header and footer views are inflated against the list without being attached; the list
        // adds them later.
        refreshHeader = (PullRefreshHeader) activity.getLayoutInflater().inflate(R.layout.pull_refresh_header, orderList, false);
        footerView = activity.getLayoutInflater().inflate(R.layout.pull_refresh_footer, orderList, false);
        secondHeaderView = activity.getLayoutInflater().inflate(R.layout.pull_refresh_header2, orderList, false);
    }

    private void bindListeners() {
        orderList.setOverScrollListener(this);
        orderList.setOnScrollListener(this);

        orderList.setOverScrollListener(this);
        orderList.setOnScrollListener(this);

        // Item taps go to OrderDetailClickListener, built with this fragment.
        orderList.setOnItemClickListener(new OrderDetailClickListener(this));
    }

    private void setupHeaders() {
        orderList.setOverScrollHeader(refreshHeader);
//      添加一个空view
        orderList.setEmptyView(emptyView);
        orderList.addHeaderView(secondHeaderView);

        if (emptyView != null) {
        }
    }

    /**
     * Each resume clears the list and sends a new request; this is also the first load, since
     * setupHeaders sends none.
     */
    @Override
    public void onResume() {
        super.onResume();
        orders.clear();
        loadOrders();

    }

    private void loadOrders() {
        // The user id comes from the user preferences; a missing value is sent as an empty string.
        SharedPreferences userInfo = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("userId", userInfo.getString("userId", ""));
        // Status 0 selects these orders from the same endpoint that OrderGdzFragment calls with
        // status 1.
        params.addBodyParameter("status", "0");
        com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, BaseApplication.server() + "springmvchibernate/UserRodOrderPHandCar.do", params, new YwcOrdersCallback(this));
    }

    @Override
    protected void loadData() {
        if (false == loaded) {
            loaded = true;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_jxz;
    }


    @Override
    public String getLogTag() {
        return "GetOrderYwcFragment";
    }

    @Override
    public void onClick(View v) {

    }


    //下拉刷新
    protected void finishRefresh(boolean success) {
        // Cleared first so that the next pull can start a request.
        refreshing = false;
        postToUiThread(new YwcHeaderStateRunnable(this, success));
        // The list's own refresh stop runs 800 ms after the header result is posted.
        ThreadUtils.getMainHandler().postDelayed(new YwcStopRefreshRunnable(this), 800L);
    }


    @Override
    public void onTagClick(View view, int position) {

    }

    @Override
    public void onNotCompleteVisable(int position, View view, ListView listView) {

        // While a request runs, the header keeps showing its refreshing state instead of the pull
        // hint.
        if (refreshing)
            refreshHeader.showRefreshing();
        else
            refreshHeader.showPullToRefresh();
    }

    @Override
    public void onViewCompleteVisable(int position, View view, ListView listView) {

        // The release hint is shown only when no request is running.
        if (!refreshing) {
            refreshHeader.showReleaseToRefresh();
        }
    }

    @Override
    public boolean onViewCompleteVisableAndReleased(int position, View view, ListView listView) {
        // The header animation starts on every release, but a request is sent only when none is
        // already running.
        refreshHeader.startRefreshing();

        if (!refreshing) {
            refreshing = true;
            orders.clear();
            loadOrders();

        }


        return true;

    }

    @Override
    public void onViewNotCompleteVisableAndReleased(int position, View view, ListView listView) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

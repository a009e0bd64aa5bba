/*
 * Lists the stored user's orders in a pull-to-refresh list, fetched by one POST keyed on the
 * userId in the user preferences. onViewCreated builds the list once, and setupListView starts the
 * first load. Releasing a fully shown header clears the orders and loads again.
 * UserOrderLoadCallback parses the reply and sets a fresh adapter, then finishLoading posts the
 * header result and stops the refresh 800 ms later. The refreshing flag keeps a pull from starting
 * a second request while one runs.
 */
package com.ralreno.btl.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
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

public class UserOrderFragment
        extends LazyLoadFragment
        implements View.OnClickListener, AbsListView.OnScrollListener, TagCloudView.OnTagClickListener, OverScrollListener {

    protected XListView listView;
    protected CommonListEmptyView emptyView;
    protected PullRefreshHeader refreshHeader;
    protected View footerView;
    protected View secondHeaderView;
    OrderTypeAdapter adapter;
    /**
     * Filled by UserOrderLoadCallback, which appends; it is cleared only before a pull reload, so
     * each reply adds onto the current rows.
     */
    List<Order> orders;

    protected boolean lazyLoaded = false;
    /**
     * True from a released pull until finishLoading; the header callbacks read it to choose
     * between refreshing and pull hints.
     */
    protected boolean refreshing = false;

    int page = 1;
    /**
     * Taken from the position argument; true sends status 1 and false sends 0, and the adapter
     * receives it too.
     */
    protected boolean showDetails = true;
    protected boolean showAddress = true;


    boolean hasMore = true;
    /**
     * The flag travels under the key position, which onViewCreated reads back with true as
     * default.
     */
    public static BaseFragment newInstance(boolean showDetails) {
        UserOrderFragment fragment = new UserOrderFragment();

        Bundle args = new Bundle();
        args.putBoolean("position",showDetails);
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
        // Setup runs only while listView is still null, so the list, listeners and first load
        // happen once per instance.
        if (listView == null) {
            showDetails = getArguments().getBoolean("position", true);

            orders = new ArrayList<Order>();

            // Views must exist before listeners bind to listView, and setupListView comes last
            // because it starts the load.
            findViews();
            bindListeners();
            setupListView();
            page = 1;
        }
    }
    private void findViews() {
        listView = (XListView) rootView.findViewById(R.id.order_lv_gdz);
        emptyView = (CommonListEmptyView) rootView.findViewById(R.id.list_empty_root);

        refreshHeader = (PullRefreshHeader) activity.getLayoutInflater()
                .inflate(R.layout.pull_refresh_header, listView, false);

        footerView = activity.getLayoutInflater().inflate(
                R.layout.pull_refresh_footer, listView, false);

        secondHeaderView = activity.getLayoutInflater().inflate(
                R.layout.pull_refresh_header2, listView, false);
    }

    private void bindListeners() {
        listView.setOverScrollListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new UserOrderItemClickListener(this));
    }

    private void setupListView() {
        listView.setOverScrollHeader(refreshHeader);
        listView.setEmptyView(emptyView);
        listView.addHeaderView(secondHeaderView);
        // This first load runs without setting refreshing, so header hints during it show the pull
        // state.
        loadOrders();
        if (emptyView != null) {
        }
    }

    @Override
    protected void loadData() {
        if (!lazyLoaded) {
            lazyLoaded = true;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_gdz;
    }

    @Override
    public String getLogTag() {
        return "OrderGdzFragment";
    }

    @Override
    public void onClick(View v) {

    }

    private void loadOrders() {
        SharedPreferences sp = activity.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", sp.getString("userId", ""));
        // userId falls back to the getString default when none is stored; status follows
        // showDetails.
        params.addBodyParameter("status", showDetails ? "1" : "0");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                BaseApplication.server() + "springmvchibernate/AllUserOrderinfoPHandCar.do", params,
                new UserOrderLoadCallback(this));


    }
    /**
     * Clears refreshing at once so a new pull may start, posts the header result to the UI thread,
     * and ends the list refresh 800 ms later on the main handler, leaving the result visible
     * meanwhile.
     */
    protected void finishLoading(boolean ok) {
        refreshing = false;
        postToUiThread(new UserHeaderStateRunnable(this, ok));
        ThreadUtils.getMainHandler().postDelayed(new UserStopRefreshRunnable(this), 800L);
    }
    @Override
    public void onTagClick(View view, int position) {

    }

    @Override
    public void onNotCompleteVisable(int headerIndex, View headerView, ListView listView) {
        if (refreshing) {
            refreshHeader.showRefreshing();
        } else {
            refreshHeader.showPullToRefresh();
        }
    }

    @Override
    public void onViewCompleteVisable(int headerIndex, View headerView, ListView listView) {
        if (!refreshing) {
            refreshHeader.showReleaseToRefresh();
        }
    }

    @Override
    public void onViewNotCompleteVisableAndReleased(int headerIndex, View headerView, ListView listView) {

    }

    /**
     * Always returns true; startRefresh runs on every release, but orders are cleared and reloaded
     * only when no refresh is running.
     */
    @Override
    public boolean onViewCompleteVisableAndReleased(int headerIndex, View headerView, ListView listView) {
        refreshHeader.startRefresh();
        if (!refreshing) {
            refreshing = true;
            orders.clear();
            loadOrders();
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

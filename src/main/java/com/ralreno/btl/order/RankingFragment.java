/*
 * Shows a paged list of number orders from ScreeningPh.do and opens a quote dialog when another
 * user's row is tapped. The list is narrowed by district, distance-order, selection and time
 * filters held in fields. Every load goes through loadRankingData, and SubListCallback handles the
 * response with the requested page. The tabs open popups whose listeners write the filter fields
 * and load again. Pull-to-refresh clears the filters, and scrolling to the last row requests the
 * next page. records is the list the callbacks fill and the adapter shows, and it is cleared
 * before each page-1 reload.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.CategoryAdapter;
import com.ralreno.btl.adapter.RecordAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.app.ThreadUtils;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.utils.ScreenUtils;
import com.ralreno.btl.widget.CommonListEmptyView;
import com.ralreno.btl.widget.CustomToast;
import com.ralreno.btl.widget.OverScrollListener;
import com.ralreno.btl.widget.PullRefreshHeader;
import com.ralreno.btl.widget.TagCloudView;
import com.ralreno.btl.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 智能派号列表页面
 */
public class RankingFragment extends LazyLoadFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TagCloudView.OnTagClickListener, OverScrollListener {

    /**
     * The arguments bundle carries no values.
     */
    public static BaseFragment newInstance() {
        RankingFragment fragment = new RankingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * loaded only records that loadData has run once. refreshing marks a load in progress and is
     * reset in finishRefresh.
     */
    protected boolean loaded = false;
    protected boolean refreshing = false;

    /**
     * page is the last page requested. The scroll handler increments it, while refresh, the
     * distance tab and onResume reset it to 1.
     */
    int page = 1;
    int selectedCategory = 0;//用于保存一级列表定位到了哪个。
    // 筛选
    String sqFilter = "";
    String distanceFilter = "";
    String typeFilter = "";
    String judgeTypeFilter = "";
    String syTimeFilter = "";
    String fbTimeFilter = "";
    /**
     * Sort-direction toggles; distanceAscending flips on each click of the distance tab.
     */
    private Boolean distanceAscending = true;

    Boolean fbTimeAscending = true;
    Boolean syTimeAscending = true;
    private Boolean judgeTypeAscending = true;

    PopupWindow orderPopup;
    PopupWindow selectPopup;
    PopupWindow categoryPopup;

    private LinearLayout popupContentView;
    private ListView timeList;
    private ListView selectRootList;
    private ListView categoryRootList;
    private LinearLayout timePopupLayout;
    FrameLayout selectChildLayout;
    FrameLayout categoryChildLayout;
    ListView selectChildList;
    ListView categoryChildList;

    protected ArrayList<HashMap<String, Object>> selectItems; // 仅仅用于展示的数据
    protected ArrayList<HashMap<String, Object>> selectChildItems;
    protected ArrayList<HashMap<String, Object>> categoryItems; // 全市分类列表
    /**
     * Holds the ten sq arrays in order, indexed by category row minus one.
     */
    ArrayList<String[]> childOptions;
    protected ArrayList<HashMap<String, Object>> childItems;
    /**
     * Created once in onViewCreated and shared with the adapter and the response callbacks.
     */
    protected List<PhOrderInfo> records;
    protected LayoutInflater inflater;
    RecordAdapter adapter;

    private String[] sq1Items;
    private String[] sq2Items;
    private String[] sq3Items;
    private String[] sq4Items;
    private String[] sq5Items;
    private String[] sq6Items;
    private String[] sq7Items;
    private String[] sq8Items;
    private String[] sq9Items;
    private String[] sq10Items;

    protected XListView listView; // 列表控件
    protected CommonListEmptyView emptyView; // 列表为空时提示页面
    protected PullRefreshHeader refreshHeader; // 顶部刷新时显示其中指定动画
    protected View footerView; // 即将到底部时显示其中指定动画

    private TextView tabCategory;
    private TextView tabSort;
    private TextView tabFilter;
    private TextView tabTime;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sq arrays are reread from resources on every view creation, but childOptions only
        // takes them the first time, while listView is still null.
        sq1Items = getResources().getStringArray(R.array.sq1);
        sq2Items = getResources().getStringArray(R.array.sq2);
        sq3Items = getResources().getStringArray(R.array.sq3);
        sq4Items = getResources().getStringArray(R.array.sq4);
        sq5Items = getResources().getStringArray(R.array.sq5);
        sq6Items = getResources().getStringArray(R.array.sq6);
        sq7Items = getResources().getStringArray(R.array.sq7);
        sq8Items = getResources().getStringArray(R.array.sq8);
        sq9Items = getResources().getStringArray(R.array.sq9);
        sq10Items = getResources().getStringArray(R.array.sq10);
        // listView doubles as a first-creation flag. Views, listeners and lists are set up only
        // once, so a recreated view keeps the earlier list and widgets.
        if (listView == null) {
            records = new ArrayList<>();
            inflater = activity.getLayoutInflater();
            childOptions = new ArrayList<String[]>();

            childOptions.add(sq1Items);
            childOptions.add(sq2Items);
            childOptions.add(sq3Items);
            childOptions.add(sq4Items);
            childOptions.add(sq5Items);
            childOptions.add(sq6Items);
            childOptions.add(sq7Items);
            childOptions.add(sq8Items);
            childOptions.add(sq9Items);
            childOptions.add(sq10Items);


            bindViews();
            setListeners();
            setupListView();

        }


    }


    private void bindViews() {
        // The list is found through the activity while the tabs come from rootView, so the list
        // must already be in the activity's view hierarchy at this point.
        listView = (XListView) activity.findViewById(R.id.paihaoorder_lv);
        refreshHeader = (PullRefreshHeader) activity.getLayoutInflater().inflate(R.layout.pull_refresh_header,
                listView, false);
        footerView = activity.getLayoutInflater().inflate(R.layout.pull_refresh_footer, listView, false);
        tabCategory = (TextView)rootView.findViewById(R.id.res_ph_tab0);
        tabSort = (TextView)rootView.findViewById(R.id.res_ph_tab1);
        tabFilter = (TextView)rootView.findViewById(R.id.res_ph_tab2);
        tabTime = (TextView)rootView.findViewById(R.id.res_ph_tab3);

    }


    private void setListeners() {
        // The adapter is created here; RecentRecordsCallback attaches it to listView after filling
        // records.
        adapter = new RecordAdapter();
        tabCategory.setOnClickListener(this);
        tabSort.setOnClickListener(this);
        tabFilter.setOnClickListener(this);
        tabTime.setOnClickListener(this);
        // The fragment itself is the over-scroll and scroll listener, so the OverScrollListener
        // methods and onScrollStateChanged below drive refresh and paging.
        listView.setOverScrollListener(this);
        listView.setOnScrollListener(this);

    }

    private void setupListView() {
        // The over-scroll methods below switch this header between its pull, release and
        // refreshing hints.
        listView.setOverScrollHeader(refreshHeader);
        listView.setEmptyView(emptyView);
        footerView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        if (emptyView != null) {
        }
    }

    @Override
    protected void loadData() {
        // loadData only sets loaded the first time the fragment becomes visible. List loading is
        // started from onResume and from the scroll and refresh handlers.
        if (!loaded) {

            loaded = true;
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_paihao;
    }

    @Override
    public String getLogTag() {
        return "OrderGdzFragment";
    }

    @Override
    public void onTagClick(View view, int position) {

    }

    @Override
    public void onNotCompleteVisable(int position, View child, ListView listView) {
        // While the header is only partly visible, it shows the refreshing state if a load is
        // running and a pull hint otherwise.
        if (refreshing) {
            refreshHeader.showRefreshing();
        } else {
            refreshHeader.showPullHint();
        }
    }

    @Override
    public void onViewCompleteVisable(int position, View child, ListView listView) {
        // When the header is fully pulled out, it shows a release hint if idle and stays at the
        // pull hint during a load.
        if (!refreshing) {
            refreshHeader.showReleaseHint();
        } else {
            refreshHeader.showPullHint();
        }
    }

    @Override
    public boolean onViewCompleteVisableAndReleased(int position, View child, ListView listView) {

        refreshHeader.onRelease();
        // If the list is empty while a load is still marked as running, the same page is requested
        // again.
        if (records.size() == 0 && refreshing) {
            loadRankingData(page, sqFilter, distanceFilter, typeFilter, judgeTypeFilter, syTimeFilter,fbTimeFilter);
        }
        // An idle release starts a full refresh: every filter string is reset and page 1 is
        // requested, so a pull discards the district, sort and time choices. The ascending toggles
        // are not reset.
        if (!refreshing) {
            //进行刷新事件的处理
            refreshing = true;
            page = 1;
            sqFilter = "";
            distanceFilter = "";
            typeFilter = "";
            judgeTypeFilter = "";
            syTimeFilter = "";
            fbTimeFilter = "";
            records.clear();
            loadRankingData(page, sqFilter, distanceFilter, typeFilter, judgeTypeFilter, syTimeFilter,fbTimeFilter);
        }

        return true;
    }

    @Override
    public void onViewNotCompleteVisableAndReleased(int position, View child, ListView listView) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll-state change with no records triggers a page-1 load with the current filters,
        // so an empty list reloads whenever it is scrolled.
        if(records.size() ==0){
            loadRankingData(1, sqFilter, distanceFilter, typeFilter, judgeTypeFilter, syTimeFilter,fbTimeFilter);
        }
        // 滑到最后一项且正在触摸滚动时加载下一页
        if ((view.getLastVisiblePosition() == (records.size() - 1)) && (scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
            // loadRankingData only starts an asynchronous request, so the footer is hidden again
            // within this same call.
            footerView.setVisibility(View.VISIBLE);
            // For example, with 20 records, a last visible position of 19 and a touch scroll, page
            // goes from 1 to 2 and page 2 is requested.
            page++;
            refreshing = true;
            loadRankingData(page, sqFilter, distanceFilter, typeFilter, judgeTypeFilter, syTimeFilter,fbTimeFilter);

            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // The row's record and the stored userId are captured here and passed to the dialog's
        // confirm listener.
        PhOrderInfo phRecord = records.get(position);
        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        final String userId = preferences.getString("userId", "");
        
        // The record's userId is concatenated into a string so it can be compared with the stored
        // id. Tapping one's own order only shows a toast.
        if ((phRecord.userId + "").equals(userId)) {
            CustomToast.makeText(activity, R.string.toast_self_baojia, Toast.LENGTH_SHORT).show();
        } else {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alertdialog_baojia, null);
            final Dialog dialog = new Dialog(activity);
            // The dialog is shown before its window content is set. The content comes from
            // alertdialog_baojia, drawn on a transparent window background.
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setContentView(layout);
            Button confirmBtn = (Button) layout.findViewById(R.id.confirm_btn);
            EditText amount = (EditText) layout.findViewById(R.id.baojia_et);
            ImageView info = (ImageView) layout.findViewById(R.id.alert_iv);
            ImageView delect = (ImageView) layout.findViewById(R.id.delect_iv);
            final TextView infoView = (TextView) layout.findViewById(R.id.alert_info_iv);
            delect.setOnClickListener(new DismissDialogClickListener(this, dialog));
            // The confirm listener receives the dialog so that its response callback can dismiss
            // it.
            confirmBtn.setOnClickListener(new BaojiaConfirmClickListener(this, preferences, amount, phRecord, userId, dialog));
            info.setOnClickListener(new HideInfoClickListener(this, infoView));
            // The field uses a phone-style keypad; BaojiaConfirmClickListener still parses and
            // validates whatever text is entered.
            amount.setInputType(InputType.TYPE_CLASS_PHONE);
        }

    }

    /**
     * 数据加载完成后，结束刷新状态
     */
    protected void finishRefresh(boolean success) {
        // refreshing is cleared at once. The header state is then updated on the UI thread, and
        // RankingStopRefreshRunnable runs 800 ms later on the main handler.
        refreshing = false;
        postToUiThread(new RefreshStateRunnable(this, success));
        ThreadUtils.getMainHandler().postDelayed(new RankingStopRefreshRunnable(this), 800);
    }

    @Override
    public void onClick(View v) {
        // Screen size is read on every tab click, but the popup builders use it only when they
        // first create their popup.
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);

        switch (v.getId()) {
            case R.id.res_ph_tab0:
                showCategoryPopup(width, height);
                break;
            case R.id.res_ph_tab1:
                // The distance tab sorts instead of opening a popup. It alternates distanceFilter
                // between "0" and "1", starting with "0", and reloads from page 1.
                this.page = 1;
                if(distanceAscending){
                    distanceFilter = "0";
                    distanceAscending = false;
                }else {
                    distanceFilter = "1";
                    distanceAscending = true;
                }
                records.clear();
                loadRankingData(page, sqFilter, distanceFilter, typeFilter, judgeTypeFilter, syTimeFilter,fbTimeFilter);
                break;
            case R.id.res_ph_tab2:
                showSelectPopup(width, height);
                break;
            case R.id.res_ph_tab3:
                showOrderPopup(width, height);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards the rows and reloads page 1 with the filters currently set, so the
        // filters survive leaving and returning to the screen.
        records.clear();
        page = 1;
        loadRankingData(page, sqFilter, distanceFilter, typeFilter, judgeTypeFilter, syTimeFilter,fbTimeFilter);

    }

    private void showCategoryPopup(int width, int height) {
        // The popup and its lists are built once; later calls reuse them and only show them again.
        if (categoryPopup == null) {
            String[] array = getResources().getStringArray(R.array.quInfo);
            categoryItems = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < array.length; i++) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("name", array[i]);
                categoryItems.add(item);
            }
            popupContentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_category, null);
            categoryRootList = (ListView) popupContentView.findViewById(R.id.rootcategory);
            CategoryAdapter adapter = new CategoryAdapter(activity, categoryItems);
            categoryRootList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            categoryChildLayout = (FrameLayout) popupContentView.findViewById(R.id.child_lay);
            categoryChildList = (ListView) popupContentView.findViewById(R.id.childcategory);
            // The popup spans the full screen width and half the screen height, and it is
            // focusable.
            categoryPopup = new PopupWindow(popupContentView, width, height / 2, true);
        }
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        categoryPopup.showAsDropDown(tabCategory, 5, 1);
        categoryPopup.update();
        // A new listener object is attached to each list on every show.
        categoryRootList.setOnItemClickListener(new CategoryItemClickListener(this));
        // Taps on the second-level rows go to FilterItemClickListener, which receives this
        // fragment.
        categoryChildList.setOnItemClickListener(new FilterItemClickListener(this));

    }

    public void showSelectPopup(int width, int height) {
        if (selectPopup == null) {
            selectItems = new ArrayList<>();
            String[] array = getResources().getStringArray(R.array.select);
            for (int i = 0; i < array.length; i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("name", array[i]);
                selectItems.add(item);
            }
            // popupContentView is shared with showCategoryPopup, so after this call it points at
            // whichever popup was built last; each popup keeps its own list fields.
            popupContentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_category, null);
            selectRootList = (ListView) popupContentView.findViewById(R.id.rootcategory);
            CategoryAdapter adapter = new CategoryAdapter(activity, selectItems);
            selectRootList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            selectChildLayout = (FrameLayout) popupContentView.findViewById(R.id.child_lay);
            selectChildList = (ListView) popupContentView.findViewById(R.id.childcategory);
            // The second-level pane starts hidden, and this popup is a quarter of the screen high.
            selectChildLayout.setVisibility(View.INVISIBLE);
            selectPopup = new PopupWindow(popupContentView, width, height / 4, true);
        }
        selectPopup.setBackgroundDrawable(new BitmapDrawable());
        selectPopup.showAsDropDown(tabFilter, 5, 1);
        selectPopup.update();
        selectRootList.setOnItemClickListener(new SubMenuClickListener(this));
        selectChildList.setOnItemClickListener(new ItemSelectListener(this));

    }

    private void showOrderPopup(int width, int height) {
        if (orderPopup == null) {
            // selectItems is reassigned here too, so after the time popup is built the field holds
            // the time items instead of the filter items.
            selectItems = new ArrayList<>();
            String[] array = getResources().getStringArray(R.array.order);
            String[] typeArray = getResources().getStringArray(R.array.order_type);
            for (int i = 0; i < array.length; i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("name", array[i]);
                // typeArray is indexed in step with array, so order_type needs at least as many
                // entries as order.
                item.put("number", typeArray[i]);
                selectItems.add(item);
            }
            timePopupLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_time, null);
            timeList = (ListView) timePopupLayout.findViewById(R.id.rootcategory);
            CategoryAdapter timeAdapter = new CategoryAdapter(activity, selectItems);
            timeList.setAdapter(timeAdapter);
            timeAdapter.notifyDataSetChanged();
            orderPopup = new PopupWindow(timePopupLayout, width, height / 4, true);
        }
        orderPopup.setBackgroundDrawable(new BitmapDrawable());
        orderPopup.showAsDropDown(tabTime, 0, 1);
        orderPopup.update();
        // Taps on the time popup rows go to ToggleFilterListener.
        timeList.setOnItemClickListener(new ToggleFilterListener(this));


    }


    /**
     * The parameters shadow the fields of the same name, so callers pass the filter values
     * explicitly. Each value goes as a POST body string together with the stored coordinates, and
     * SubListCallback receives the requested page.
     */
    protected void loadRankingData(final int page, final String sqFilter, final String distanceFilter, final String typeFilter,
                                   final String judgeTypeFilter, final String syTimeFilter,final String fbTimeFilter) {
        // 1-1.各种参数，分页加载
        SharedPreferences preferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        // Missing coordinates are sent as empty strings.
        params.addBodyParameter("latitude", preferences.getString("latitude", ""));
        params.addBodyParameter("longitude", preferences.getString("longitude", ""));
        params.addBodyParameter("sq", sqFilter);
        params.addBodyParameter("distancePX", distanceFilter);
        params.addBodyParameter("type", typeFilter);
        params.addBodyParameter("judegType", judgeTypeFilter);
        params.addBodyParameter("sytimePX", syTimeFilter);
        params.addBodyParameter("fbtimePX", fbTimeFilter);
        params.addBodyParameter("page", page + "");
        // 1-2.排号数据的网络连接处理
        HttpUtils http = new HttpUtils();
        // Each call creates a new HttpUtils and request, and nothing here cancels an earlier
        // request that is still pending.
        http.send(HttpRequest.HttpMethod.POST,BaseApplication.server() + "springmvchibernate/ScreeningPh.do",
                params, new SubListCallback(this, page));
    }

    /**
     * 获取用户最近的排号记录
     */
    protected void loadRecentlyRecords() {
        // Sends the stored coordinates and userId to getrecentlyph.do; RecentRecordsCallback
        // appends the results to records.
        SharedPreferences prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);

        RequestParams params = new RequestParams();
        params.addBodyParameter("latitude", prefs.getString("latitude", ""));// 获取用户位置坐标
        params.addBodyParameter("longitude", prefs.getString("longitude", ""));
        params.addBodyParameter("userId", prefs.getString("userId", ""));// 获取登录用户Id

        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                BaseApplication.server() + "springmvchibernate/getrecentlyph.do", params, new RecentRecordsCallback(this));

    }


}

/*
 * Message list screen built on an XListView with a pull-to-refresh header. onCreate reads the
 * current AVUser, then sets up the title bar, views, listeners and an adapter over a list that
 * starts empty. The activity itself is the overscroll listener, so the header's hints come from
 * the four overscroll callbacks combined with hasLoadedMore. That flag is set on the first
 * completed pull and nothing in this class clears it. The right title button empties the list.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.avos.avoscloud.AVUser;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.BaseListAdapter;
import com.ralreno.btl.adapter.MessageAdapter;
import com.ralreno.btl.data.MessageInfo;
import com.ralreno.btl.widget.CommonListEmptyView;
import com.ralreno.btl.widget.OverScrollListener;
import com.ralreno.btl.widget.PullRefreshHeader;
import com.ralreno.btl.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends TitleBarActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, OverScrollListener {

    private XListView listView;
    protected PullRefreshHeader refreshHeader;
    protected View refreshFooter;
    protected View listHeader;
    /**
     * Chooses which header hint the overscroll callbacks show; it becomes true on the first
     * release after a full pull.
     */
    protected boolean hasLoadedMore = false;
    protected CommonListEmptyView emptyView;
    protected BaseListAdapter adapter;
    /**
     * Backing list handed to MessageAdapter in setupAdapter; the right button empties the screen
     * by clearing it.
     */
    protected List<MessageInfo> messages;
    protected AVUser currentUser;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_recoder);
        currentUser = AVUser.getCurrentUser();
        userId = currentUser.getString("userId");
        setupTitleBar();
        findViews();
        bindListeners();
        setupAdapter();
    }

    private void setupTitleBar() {
        setupLeft(false, true, 0);
        setupRight(false, true, R.string.message_clear);
        setupTitle(true, R.string.message_title);
    }

    /**
     * removeAll called with the list itself removes every element, then notifyDataSetChanged makes
     * the list redraw.
     */
    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        messages.removeAll(messages);
        adapter.notifyDataSetChanged();
    }

    private void findViews() {
        listView = (XListView) findViewById(R.id.message_lv);
        emptyView = (CommonListEmptyView) findViewById(R.id.message_empty);
        // Inflating with listView as parent but attachToRoot false gives these views list-style
        // layout params without attaching them; setupAdapter attaches the header views.
        refreshHeader = (PullRefreshHeader) getLayoutInflater().inflate(R.layout.pull_refresh_header, listView,
                false);
        refreshFooter = getLayoutInflater().inflate(R.layout.pull_refresh_footer, listView, false);
        listHeader = getLayoutInflater().inflate(R.layout.pull_refresh_header2, listView, false);

    }

    private void bindListeners() {
        listView.setOverScrollListener(this);
        listView.setOnScrollListener(this);
        emptyView.setOnErrorImageClickListener(new MyMessageClickListener(this));
        emptyView.setOnClickListener(this);
    }

    private void setupAdapter() {
        messages = new ArrayList<MessageInfo>();
        adapter = new MessageAdapter(this, messages);
        // Header views are attached before setAdapter. Because the list starts empty, the empty
        // view is told to show its loading state.
        listView.setOverScrollHeader(refreshHeader);
        listView.setEmptyView(emptyView);
        listView.addHeaderView(listHeader);
        listView.setAdapter(adapter);
        listView.setOnItemSelectedListener(this);
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.startLoading(); // 开始加载
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        View lastItemView = null;
        // 如果最后的一个Item可见且 listView没有footer 且没有加载更多
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            lastItemView = view.getChildAt(view.getChildCount() - 1);
            if (lastItemView != null && view.getBottom() == lastItemView.getBottom()) {
                if (listView.getFooterViewsCount() < 1 && !hasLoadedMore) {
                }
            }
        }
    }

    @Override
    public void onNotCompleteVisable(int flag, View sercherLayout, ListView listView) {
        // While the header is only partly pulled, it shows the refreshing hint if a refresh has
        // already happened and the pull hint otherwise.
        if (hasLoadedMore) {
            refreshHeader.showRefreshingHint();
        } else {
            refreshHeader.showPullHint();
        }

    }

    @Override
    public void onViewCompleteVisable(int flag, View sercherLayout, ListView listView) {
        // Once the header is fully pulled, the release hint appears only before the first refresh.
        if (hasLoadedMore) {

        } else {
            refreshHeader.showReleaseHint();
        }

    }

    @Override
    public boolean onViewCompleteVisableAndReleased(int flag, View sercherLayout, ListView listView) {
        // A release after a full pull always starts the header's refresh and marks hasLoadedMore;
        // the method returns true in every case.
        refreshHeader.startRefresh();
        if (!hasLoadedMore) {
            hasLoadedMore = true;
        }

        return true;
    }

    @Override
    public void onViewNotCompleteVisableAndReleased(int flag, View sercherLayout, ListView listView) {

    }
}

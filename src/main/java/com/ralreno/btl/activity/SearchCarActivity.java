/*
 * Search screen for car entries. On create it requests the hot keywords, shows the locally saved
 * history, and wires the search box, the result list and the clear-history area. A search clears
 * carList, posts the keyword with the user's id and location, and appends the keyword to the
 * "|"-separated carhistory preference. Tapping a result opens a dialog whose count text is filled
 * by a follow-up request and whose buttons are handled by separate listener classes. Once
 * topSearches is set and the window has focus, onWindowFocusChanged lays the hot keywords out as
 * wrapping rows of clickable tags.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.OrderAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.OrderInfo;
import com.ralreno.btl.widget.XListView;

import java.util.ArrayList;

public class SearchCarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 返回按钮
    private ImageView backView;
    // 搜索框
    EditText searchEdit;
    // 搜索按钮
    private TextView searchButton;
    // 搜索的车位数据
    ArrayList<OrderInfo> carList;

    // 点击搜索后的结果列表
    XListView resultList;
    OrderAdapter resultAdapter;

    protected ListView historyList;
    protected ArrayAdapter<String> historyAdapter;

    /**
     * Makes the hot-keyword layout run only once. It stays true while topSearches is null, so a
     * later focus gain can still build the rows.
     */
    private boolean firstLayout = true;
    /**
     * Right margin of each tag in pixels. The row-fitting loop subtracts the same amount after
     * each tag.
     */
    final int spacing = 20;
    /**
     * Top margin, in pixels, of every tag row after the first.
     */
    final int padding = 10;
    private ViewGroup container = null;
    protected LayoutInflater inflater;
    protected RelativeLayout trashLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        container = (ViewGroup) findViewById(R.id.container);
        carList = new ArrayList<OrderInfo>();
        inflater = getLayoutInflater();
        // Requested before the views exist. The response goes to SearchCarCallback, which receives
        // this activity.
        loadTopSearch();
        initViews();
        initListeners();
        initEmpty();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.back_iv);
        searchEdit = (EditText) findViewById(R.id.res_psearchName);
        searchButton = (TextView) findViewById(R.id.search_Tv);
        resultList = (XListView) findViewById(R.id.searchpaihao_lv);
        trashLayout = (RelativeLayout) findViewById(R.id.trash);
        historyList = (ListView) findViewById(R.id.search_history);

        // 获取存储在本地的历史记录
        SharedPreferences prefs = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // History is one string of keywords, each ending in "|"; for example, "bmw|audi|" splits
        // into two entries. The empty default splits into a single empty string, which the loop
        // drops.
        String savedHistory = prefs.getString("carhistory", "");
        String[] entries = savedHistory.split("\\|");
        ArrayList<String> nonEmptyEntries = new ArrayList<String>();

        for (int i = 0; i < entries.length; i++) {
            if (!entries[i].isEmpty()) {
                nonEmptyEntries.add(entries[i]);
            }
        }
        String[] history = nonEmptyEntries.toArray(new String[nonEmptyEntries.size()]);

        historyAdapter = new ArrayAdapter(this, R.layout.text_item3, history);
        historyAdapter.notifyDataSetChanged();
        historyList.setAdapter(historyAdapter);
        // The listener gets the same array the adapter shows, so positions map straight to
        // keywords. The list is built only here, so newly saved keywords appear the next time the
        // activity is created.
        historyList.setOnItemClickListener(new CarHistoryItemClickListener(this, history));

    }

    private void initListeners() {
        resultAdapter = new OrderAdapter();
        backView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        resultList.setOnItemClickListener(this);
        trashLayout.setOnClickListener(this);
    }

    private void initEmpty() {

    }

    private void loadTopSearch() {
        new HttpUtils().send(HttpRequest.HttpMethod.GET,
                BaseApplication.server() + "springmvchibernate/TopsearchCar.do",
                null,
                new SearchCarCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.onBackPressed();
                break;
            case R.id.search_Tv:
                // Old results are cleared before the new request is sent. The keyword is saved
                // right away, without waiting for the response.
                carList.clear();
                searchCar();
                save();

                break;
            case R.id.trash:
                cleanHistory();
                break;
        }
    }

    /**
     * Sends the typed text as name, together with the stored userId, latitude and longitude.
     * Results go to SearchCarResultCallback.
     */
    private void searchCar() {
        String searchName = searchEdit.getText().toString();
        SharedPreferences prefs = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", prefs.getString("userId", ""));
        params.addBodyParameter("latitude", prefs.getString("latitude", ""));
        params.addBodyParameter("longitude", prefs.getString("longitude", ""));
        params.addBodyParameter("name", searchName);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                BaseApplication.server() + "springmvchibernate/searchcar.do",
                params,
                new SearchCarResultCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The tapped position indexes carList directly, so carList has to match the rows shown.
        OrderInfo selectedCar = carList.get(position);
        SharedPreferences prefs = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", "");
        LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
                R.layout.alertdialog_chewei_chakan, null);
        // The dialog is shown before its content view is set on the window, and its background is
        // transparent so the inflated layout's own shape shows.
        Dialog dialog = new Dialog(this);
        dialog.show();
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(dialogLayout);
        ImageView closeView = (ImageView) dialogLayout
                .findViewById(R.id.delect_iv);
        TextView leftCountTv = (TextView) dialogLayout.findViewById(R.id.left_count_tv);
        Button lookButton = (Button) dialogLayout.findViewById(R.id.confirm_btn);
        Button cancleBtn = (Button) dialogLayout.findViewById(R.id.cancle_btn);

        // Asks the server for a count tied to this entry's orderInfoId. CarOrderStatusCallback
        // receives the text view to fill.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderInfoId", selectedCar.orderInfoId + "");
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                BaseApplication.server() + "springmvchibernate/getloknumber.do",
                params,
                new CarOrderStatusCallback(this, leftCountTv));
        // The look handler gets the user id, the chosen entry and the dialog. The close and cancel
        // handlers get only the dialog.
        lookButton.setOnClickListener(new LookCarClickListener(this, userId, selectedCar, dialog));
        closeView.setOnClickListener(new SearchCarDialogDismissListener(this, dialog));
        cancleBtn.setOnClickListener(new SearchCarDialogCancelListener(this, dialog));
    }


    /**
     * Package-visible and null until assigned from outside this class; the tag layout below waits
     * for it.
     */
    String[] topSearches = null;

    // 设置布局参数，进行热门搜索布局
    @SuppressWarnings("deprecation")
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on a focus gain because widths are measured only after layout. Clearing firstLayout
        // first stops any rebuild on later focus changes.
        if (hasFocus && firstLayout && topSearches != null) {
            firstLayout = false;

            // 获得container的实际长度
            int windowSize = container.getMeasuredWidth()
                    - container.getPaddingRight() - container.getPaddingLeft();

            // 参数初始化
            LayoutInflater inflater = getLayoutInflater();
            // 设置字体大小 并且初始化
            Paint testPaint = new Paint();
            TextView sampleView = (TextView) inflater.inflate(
                    R.layout.item_textview, null);
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tagParams.setMargins(0, 0, spacing, 0);
            // The paint takes its text size from a sample tag, so measured widths match what a
            // real tag draws.
            testPaint.setTextSize(sampleView.getTextSize());

            // 第一个子容器添加
            LinearLayout rowContainer = new LinearLayout(this);
            rowContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);

            container.addView(rowContainer);

            // Width still free in the current row; it starts at the full usable width.
            int usedWidth = windowSize;
            // 子容器参数
            LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParam.setMargins(0, padding, 0, 0);

            // 填充数据
            if (topSearches == null) {
                return;
            } else {
                for (int i = 0; i < topSearches.length; i++) {
                    String tag = topSearches[i];
                    // Estimated tag width: the measured text plus 40 pixels of extra room.
                    float textWidth = testPaint.measureText(tag) + 40;
                    // A tag fits only if the free width is strictly larger. For example, with a
                    // width of 300 and tags of 100 each, the free width goes 300, then 180, then
                    // 60, so the third tag starts a new row.
                    if (usedWidth > textWidth) {
                        addTagView(inflater, rowContainer, tagParams, tag);
                    } else {
                        // A new row gets the top margin, takes the tag, is added to the container,
                        // and then resets the free width to the full row.
                        rowContainer = new LinearLayout(this);
                        rowContainer.setLayoutParams(containerParam);
                        rowContainer.setOrientation(LinearLayout.HORIZONTAL);

                        addTagView(inflater, rowContainer, tagParams, tag);
                        container.addView(rowContainer);
                        usedWidth = windowSize;
                    }
                    // Subtracts the tag width with rounding, then the tag's right margin; for
                    // example, 300 - 100 - 20 leaves 180.
                    usedWidth = (int) (usedWidth - textWidth + 0.5f);

                    usedWidth -= spacing;
                }
            }

        }
    }

    private void addTagView(LayoutInflater inflater,
                            final ViewGroup row, ViewGroup.LayoutParams params, final String tag) {
        TextView view = (TextView) inflater.inflate(
                R.layout.item_textview, null);
        view.setText(tag);
        // Each tag's handler receives its own keyword.
        view.setOnClickListener(new SearchCarKeywordClickListener(this, tag));
        row.addView(view, params);
    }

    /**
     * Appends the current search text plus "|" to carhistory, unless it is already present.
     */
    public void save() {
        String keyword = searchEdit.getText().toString();
        Log.i("tug", "shuru" + keyword);
        SharedPreferences preference = getSharedPreferences("user", MODE_PRIVATE);
        String value = preference.getString("carhistory", "");
        StringBuilder newHistory = new StringBuilder(value);
        newHistory.append(keyword + "|");
        // Prefixing "|" lets every entry be matched as "|keyword|". With "bmw|audi|" stored,
        // "audi" matches "|bmw|audi|" and is skipped, while "aud" does not match and is added. An
        // empty keyword looks for "||", which is not found, so an empty entry is stored, and
        // initViews drops it on load.
        if (!("|" + value).contains("|" + keyword + "|")) {
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("carhistory", newHistory.toString());
            editor.commit();
        }
    }

    /**
     * Empties the stored history and detaches the adapter so the list shows nothing. The array
     * given to the history click listener is left as it was.
     */
    public void cleanHistory() {// 清除记录
        SharedPreferences preference = getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("carhistory", "");
        editor.commit();
        historyList.setAdapter(null);
        historyAdapter.notifyDataSetChanged();
    }
}

/*
 * Searches records by name on the server and keeps a local search history. On create it asks the
 * server for top-search data, looks up the views, and fills the history list from the
 * pipe-separated "history" string in the "user" preferences. A search clears the old results,
 * posts the typed name with the stored user id and coordinates, and records the name in history.
 * Choosing a result opens a price dialog whose listeners take over from there. The tags in
 * tagNames are laid out in wrapped rows once the window first gains focus, because the container's
 * measured width is only known after layout.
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
import android.text.InputType;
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
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.RecordAdapter;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.PhOrderInfo;
import com.ralreno.btl.widget.CustomToast;
import com.ralreno.btl.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchPHActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView backIv;
	protected RelativeLayout trashLayout;
	protected ListView historyList;
	protected ArrayAdapter<String> historyAdapter;
	/**
	 * Makes the tag layout in onWindowFocusChanged run once, since the window can regain focus
	 * many times, for example after a dialog closes.
	 */
	private boolean firstFocus = true;
	final int pageSize = 20;
	final int defaultPageSize = 10;
	EditText searchNameEdit;
	/**
	 * Only read in this class. If it is still null at the first focus, no rows are built and
	 * firstFocus stays true, so a later focus gain can try again.
	 */
	String[] tagNames;
	private ViewGroup containerLayout = null;
	XListView resultList;
	RecordAdapter resultAdapter;
	/**
	 * Indexed by list position in onItemClick and cleared at the start of every search.
	 */
	ArrayList<PhOrderInfo> results;
	private TextView searchTv;
	protected LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		containerLayout = (ViewGroup) findViewById(R.id.container);
		inflater = getLayoutInflater();
		results = new ArrayList<PhOrderInfo>();
		// Sent before the views are looked up. The response is handled by PhSearchTypesCallback,
		// which is given this activity.
		loadTopSearch();
		initViews();
		bindListeners();
		initData();
	}

	private void initViews() {
		backIv = (ImageView) findViewById(R.id.back_iv);
		searchNameEdit = (EditText) findViewById(R.id.res_psearchName);
		searchTv = (TextView) findViewById(R.id.search_Tv);
		resultList = (XListView) findViewById(R.id.searchpaihao_lv);
		trashLayout = (RelativeLayout) findViewById(R.id.trash);
		historyList = (ListView) findViewById(R.id.search_history);

		SharedPreferences prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
		String savedHistory = prefs.getString("history", "");

        // History is stored as names that each end in '|', e.g. "a|b|". split drops trailing empty
        // strings but keeps inner ones, so "a||b|" gives {a, "", b}. An empty preference gives
        // {""}, which the loop below filters out to nothing.
        String[] entries = savedHistory.split("\\|");
        List<String> nonEmptyEntries = new ArrayList<String>();
        for(int i=0;i<entries.length;i++){
        	if(!entries[i].isEmpty()){
        		nonEmptyEntries.add(entries[i]);
        	}
        }
        
		// The same array backs the adapter and the item listener, so a tapped position maps to the
		// same entry in both.
		String history[] = nonEmptyEntries.toArray(new String[nonEmptyEntries.size()]);
		historyAdapter = new ArrayAdapter<String>(this, R.layout.text_item3,
				history);
		historyAdapter.notifyDataSetChanged();
		historyList.setAdapter(historyAdapter);
		
		historyList.setOnItemClickListener(new PhItemClickListener(this, history));
	}

	private void loadTopSearch() {
		new HttpUtils().send(HttpRequest.HttpMethod.GET,
				BaseApplication.server() + "springmvchibernate/TopsearchPH.do",null,
				new PhSearchTypesCallback(this));
	}

	// 初始化Adapter和事件监听
	private void bindListeners() {
		resultAdapter = new RecordAdapter();

		backIv.setOnClickListener(this);
		searchTv.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		trashLayout.setOnClickListener(this);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iv: {
			onBackPressed();
			break;
		}
		case R.id.search_Tv: {
			// The name is saved to history as soon as the request is sent, without waiting for the
			// response.
			results.clear();
			searchPh();// 搜索排号信息
			save();
		}
		break;
		case R.id.trash: {
			cleanHistory();
			break;
		}
		}
	}

	/**
	 * Posts the name with userId, latitude and longitude from the "user" preferences. The
	 * coordinates are the strings that SplashActivity.onReceiveLocation writes, and any field that
	 * is absent is sent as an empty string.
	 */
	private void searchPh() {
		String name = searchNameEdit.getText().toString();
		SharedPreferences userSP = getSharedPreferences("user", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userSP.getString("userId", ""));
		params.addBodyParameter("latitude", userSP.getString("latitude", ""));
		params.addBodyParameter("longitude", userSP.getString("longitude", ""));
		params.addBodyParameter("name", name);
		new HttpUtils().send(HttpRequest.HttpMethod.POST,
				BaseApplication.server() + "springmvchibernate/searchph.do",
				params,
				new PhSearchResultCallback(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhOrderInfo order = results.get(position);
		SharedPreferences userSP = getSharedPreferences("user", Context.MODE_PRIVATE);
		String userId = userSP.getString("userId", "");
		// order.userId is turned into a string so it can be compared with the stored id text. An
		// order from the current user only shows a toast and opens no dialog.
		if (("" + order.userId).equals(userId)) {
			CustomToast.makeText(this, R.string.toast_self_baojia, Toast.LENGTH_SHORT).show();
			return;
		}
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(
				R.layout.alertdialog_baojia, null);
		// The dialog is shown first, then its window gets a transparent background in place of the
		// default one and the inflated layout as its content.
		final Dialog dialog = new Dialog(this);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setContentView(dialogLayout);
		Button button = (Button) dialogLayout
				.findViewById(R.id.confirm_btn);
		EditText priceEdit = (EditText) dialogLayout
				.findViewById(R.id.baojia_et);
		ImageView alertImageView = (ImageView) dialogLayout
				.findViewById(R.id.alert_iv);
		TextView alertTextView = (TextView) dialogLayout
				.findViewById(R.id.alert_info_iv);
		ImageView closeImageView = (ImageView) dialogLayout
				.findViewById(R.id.delect_iv);
		closeImageView.setOnClickListener(new PhDialogDismissListener(this,dialog));
		// The confirm listener receives the price field, the order, the caller's user id and the
		// dialog itself.
		button.setOnClickListener(new PhBidClickListener(this,priceEdit,order,userId,dialog));
		alertImageView.setOnClickListener(new HideViewClickListener(this,alertTextView));
		// The phone input type brings up the dial keypad for entering the price.
		priceEdit.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && firstFocus && tagNames != null) {
			firstFocus = false;
			// The usable width is the measured width minus the horizontal padding; for example,
			// 1000 px with 20 px on each side gives 960.
			int maxInOneLine = containerLayout.getMeasuredWidth()
					- containerLayout.getPaddingRight()
					- containerLayout.getPaddingLeft();
			int currentLineMaxRemain = maxInOneLine;
			LayoutInflater inflater = getLayoutInflater();
			Paint paint = new Paint();
			// This label is never added to the layout. It only supplies the text size, so the
			// Paint measures tags the same way addTagView's labels are drawn.
			TextView label = (TextView) inflater.inflate(
                    R.layout.item_textview, null);
			LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each tag has a 20 px right margin, which is matched by the extra 20 subtracted after
			// each tag below.
			tagParams.setMargins(0, 0, 20, 0);
			paint.setTextSize(label.getTextSize());
			LinearLayout row = new LinearLayout(this);
			row.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			row.setOrientation(LinearLayout.HORIZONTAL);
			// The first row has no top margin; every later row uses lineParams with a 10 px top
			// margin.
			containerLayout.addView(row);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lineParams.setMargins(0, 10, 0, 0);
			if (tagNames != null) {
				for (int i = 0; i < tagNames.length; i++) {
					String tagName = tagNames[i];
					// The estimated width is the text width plus a fixed 40 px allowance.
					float sizeInPx = paint.measureText(tagName) + 40;
					// The comparison is strict, so a tag exactly as wide as the remaining space
					// starts a new row. A tag wider than a whole line still gets a fresh row to
					// itself.
					if (currentLineMaxRemain > sizeInPx) {
						addTagView(inflater, row, tagParams, tagName);
					} else {
						row = new LinearLayout(this);
						row.setLayoutParams(lineParams);
						row.setOrientation(LinearLayout.HORIZONTAL);
						addTagView(inflater, row, tagParams, tagName);
						containerLayout.addView(row);
						currentLineMaxRemain = maxInOneLine;
					}
					// Trace with 960 px: a 140 px tag leaves (int)(960-140+0.5)=820, and the
					// margin makes that 800. A next tag of 850 px fails 800>850, so a new row
					// starts, the remainder resets to 960, and taking off 850 and then 20 leaves
					// 90.
					currentLineMaxRemain = (int) (currentLineMaxRemain - sizeInPx + 0.5f);
					currentLineMaxRemain -= 20;
				}
			}
		}
	}

	private void addTagView(LayoutInflater inflater, ViewGroup parent,
			ViewGroup.LayoutParams tagParams, String tagName) {
		TextView label = (TextView) inflater.inflate(R.layout.item_textview,
				null);
		label.setText(tagName);
		// Each label's click listener carries that label's own tag text.
		label.setOnClickListener(new PhKeywordClickListener(this, tagName));
		parent.addView(label, tagParams);
	}

	/**
	 * Appends the typed name plus '|' only when the name is not already a whole entry. Prefixing
	 * history with '|' lets the check match the first entry, and it keeps name "b" from matching
	 * inside "ab|".
	 */
	public void save() {
		String name = searchNameEdit.getText().toString();
		SharedPreferences userSP = getSharedPreferences("user", Context.MODE_PRIVATE);
		String history = userSP.getString("history", "");
		StringBuilder newHistory = new StringBuilder(history).append(name + "|");
		if (!("|" + history).contains("|" + name + "|")) {
			SharedPreferences.Editor editor = userSP.edit();
			editor.putString("history", newHistory.toString());
			// commit writes synchronously and returns a result only after the preferences are
			// stored.
			editor.commit();
		}
	}

	/**
	 * Empties the stored history and detaches the adapter, so the list shows nothing.
	 */
	public void cleanHistory() {
		SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		editor.putString("history", "");
		editor.commit();
		historyList.setAdapter(null);
		historyAdapter.notifyDataSetChanged();
	}

}

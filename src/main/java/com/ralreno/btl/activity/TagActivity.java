/*
 * Lets the user pick at most four highlight tags from the liandian string array, shown in a tag
 * cloud. Each tag becomes a CarTag whose id is its array index as text, and the picks are kept in
 * a map keyed by that id. Leaving through the left title button hands the map to the application's
 * cacheMap and sets RESULT_OK before the base handler runs.
 */
package com.ralreno.btl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.CarTag;
import com.ralreno.btl.widget.TagCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagActivity extends TitleBarActivity implements
		TagCloudView.OnTagClickListener {
	protected TagCloudView tagCloud;
	public static final int RESULT_CAR = 1000;
	private List<CarTag> tagItems;
	private List<String> tagNames;
	private HashMap<String, CarTag> selectedTags;
	public static final String KEY_LD = "liangdian";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		tagNames = new ArrayList<String>();
		selectedTags = new HashMap<String, CarTag>();
		setupTitleBar();
		findViews();
		bindListeners();
		loadTags();
	}

	private void setupTitleBar() {
		setupLeft(false, true, 0);
		setupTitle(true, R.string.title_liangdian);
	}

	@Override
	public void onLeftButtonClick() {
		// Java assigns the reference, so cacheMap becomes this activity's selectedTags map itself,
		// not a copy.
		BaseApplication.getInstance().cacheMap = selectedTags;
		setResult(RESULT_OK);
		super.onLeftButtonClick();
	}

	private void findViews() {
		tagCloud = (TagCloudView) findViewById(R.id.tag_tc_tags);
	}

	private void bindListeners() {
		tagCloud.setOnTagClickListener(this);
		tagCloud.setOnClickListener(new TagEmptyClickListener(this));
	}

	private void loadTags() {
		String[] tags = getResources().getStringArray(R.array.liandian);
		this.tagItems = new ArrayList<CarTag>();
		for (int i = 0; i < tags.length; i++) {
			CarTag item = new CarTag();
			// Ids run "0", "1" and onward in array order, so tagItems.get(position) lines up with
			// the cloud's tag positions.
			item.id = "" + i;
			item.name = tags[i];
			this.tagItems.add(item);
			this.tagNames.add(item.name);
		}
		tagCloud.setTags(tagNames);
	}

	@Override
	public void onTagClick(View view, int position) {
		try {
			CheckedTextView ctv = ((CheckedTextView)view);
			
			// With four tags picked, tapping a fifth leaves it unchecked and the map stays at
			// four; tapping a picked tag unchecks it and drops the count to three. A view that is
			// not a CheckedTextView lands in the catch and changes nothing.
			if (ctv.isChecked()){
				ctv.setChecked(false);  
				selectedTags.remove(tagItems.get(position).id);
			}
			else if(selectedTags.size() >= 4) {
				ctv.setChecked(false);
				return;
			}
			else{ 
				ctv.setChecked(true);  
				selectedTags.put(tagItems.get(position).id, tagItems.get(position));
			}
			
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
}

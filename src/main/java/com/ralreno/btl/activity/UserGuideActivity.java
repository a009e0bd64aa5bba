/*
 * Shows a four-page introduction in a ViewPager with one dot per page, and opens LoginActivity
 * when the user drags past the last page. onCreate binds the views, attaches
 * GuidePageChangeListener, then fills guideViews and hands the list to GuidePagerAdapter. The
 * listener shares currentPage and scrollState with the activity: onPageSelected and
 * onPageScrollStateChanged record them, and onPageScrolled reads both to detect the drag.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.btl.R;
import com.ralreno.btl.adapter.GuidePagerAdapter;

import java.util.ArrayList;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView dot0, dot1, dot2, dot3;

	/**
	 * The same list is given to the adapter and read by onPageScrolled for the page count; it is
	 * cleared in onDestroy.
	 */
	final ArrayList<View> guideViews = new ArrayList<View>();
    
    /**
     * Starts at 0, matching the first page before any onPageSelected call.
     */
    private int currentPage;

    /**
     * Starts at 0, which is ViewPager.SCROLL_STATE_IDLE, so no drag is assumed until the pager
     * reports one.
     */
    private int scrollState;
    /**
     * Guards goToLogin, because onPageScrolled fires many times during one drag and would
     * otherwise start LoginActivity repeatedly.
     */
    boolean redirected = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_guide);
		initViews();
		initPageListener();
		initGallery();
	}

	private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_vp_whatsnew);
        dot0 = (ImageView) findViewById(R.id.page0);
        dot1 = (ImageView) findViewById(R.id.page1);
        dot2 = (ImageView) findViewById(R.id.page2);
        dot3 = (ImageView) findViewById(R.id.page3);
	}

	private void initPageListener() {
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	private void initGallery() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View guidePage0 = inflater.inflate(R.layout.whats_news_gallery0, null);
		View guidePage1 = inflater.inflate(R.layout.whats_news_gallery1, null);
		View guidePage2 = inflater.inflate(R.layout.whats_news_gallery2, null);
		View guidePage3 = inflater.inflate(R.layout.whats_news_gallery3, null);
        // Insertion order is page order, and the dot switch in onPageSelected assumes exactly
        // these four pages.
        guideViews.add(guidePage0);
        guideViews.add(guidePage1);
        guideViews.add(guidePage2);
        guideViews.add(guidePage3);
		GuidePagerAdapter guideAdapter = new GuidePagerAdapter(guideViews);
		viewPager.setAdapter(guideAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (guideViews != null) {
			guideViews.clear();
		}
	}

	@Override
    public void onClick(View v) {
		v.getId();
    }

    private void goToLogin() {
        // Once set, the flag is never cleared, so only the first call opens LoginActivity and
        // finishes this screen.
        if (!redirected) {
            redirected = true;
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

	public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Each case marks one dot selected and the other three unselected; a position outside
			// 0 to 3 only updates currentPage.
			currentPage = position;
			switch (position) {
                case 0:
                    dot0.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_selected));
                    dot1.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot2.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot3.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    break;
                case 1:
                    dot1.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_selected));
                    dot0.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot2.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot3.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    break;
                case 2:
                    dot2.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_selected));
                    dot1.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot0.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot3.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    break;
                case 3:
                    dot3.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_selected));
                    dot1.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot0.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));
                    dot2.setImageDrawable(getResources().getDrawable(R.drawable.moon_page_unselected));

                    break;
            }
			
		}

		/**
		 * With four pages the check is currentPage == 3. A drag that starts on page 2 does nothing
		 * here, while a drag on page 3, where the offset stays 0 and the state is DRAGGING, calls
		 * goToLogin.
		 */
		@Override
		public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {
            // dragging past the last page opens the login screen
            if (currentPage == guideViews.size() - 1) {
                // While the user drags on the last page the offset stays 0, because there is no
                // page to the right.
                if (positionOffsetPixels == 0 && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                    goToLogin();
                }
            }
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Kept so that onPageScrolled can tell a user drag apart from settling or idle scroll
			// callbacks.
			scrollState = state;
		}
	}
}

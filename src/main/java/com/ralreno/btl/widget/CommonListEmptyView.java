/*
 * Switches a list's placeholder between a loading block and an empty or error block. The child
 * views are found once inflation is done, and the other methods work on them.
 */
package com.ralreno.btl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.btl.R;

/**
 * Root of layout common_list_empty_view: a list's empty view, showing either "loading" or an
 * empty/error text with an image.
 */
public class CommonListEmptyView extends FrameLayout {

    private View loadingLayout;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Only the XML constructor exists, so the view is created by inflating its layout.
     */
    public CommonListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children are looked up here, so every other method must run after inflation finishes;
     * called earlier, it meets null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingLayout = findViewById(R.id.empty_refresh_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
    }

    /** Listens to clicks on the empty/error block. */
    public void setOnErrorImageClickListener(View.OnClickListener l) {
        emptyLayout.setOnClickListener(l);
    }

    public void setLoading(boolean loading) {
        // Exactly one of the two blocks is visible at a time.
        loadingLayout.setVisibility(loading ? VISIBLE : GONE);
        emptyLayout.setVisibility(loading ? GONE : VISIBLE);
    }

    public void startLoading() {
        setLoading(true);
    }

    /**
     * Only shows the loading block; fetching the data again is left to the caller.
     */
    public void reload() {
        startLoading();
    }

    public void setEmptyText(int textRes, int imageRes) {
        emptyText.setText(textRes);
        emptyImage.setImageResource(imageRes);
    }
}

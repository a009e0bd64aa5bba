/*
 * Flow layout for tags, 8dp apart both across and down. setTags replaces all children. onMeasure
 * and onLayout share layoutRows, so the height reported on measure matches where onLayout places
 * the tags.
 */
package com.ralreno.btl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ralreno.btl.R;

import java.util.List;

/**
 * Flow layout of tags: each tag is a CheckedTextView of layout tag_item, placed left to right and
 * wrapped onto the next line when the row is full.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View view, int position);
    }

    /**
     * Package-private so that TagClickListener can read it on each click; a listener set after
     * setTags still receives the clicks.
     */
    OnTagClickListener onTagClickListener;
    private final int gap;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, used both between tags in a row and between rows. On a density 2.0 screen
        // it is 16px.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        onTagClickListener = l;
    }

    public void setTags(List<String> tags) {
        // Existing tags are dropped, so calling this twice with the same list does not duplicate
        // them.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Inflated against this view so the layout params in tag_item apply, but not attached
            // until addView.
            CheckedTextView tag = (CheckedTextView) inflater.inflate(R.layout.tag_item, this, false);
            tag.setText(tags.get(i));
            tag.setOnClickListener(new TagClickListener(this, i));
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each tag may be at most as wide as the whole view, so a single long tag gets its own row
        // instead of overflowing.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Measuring runs the same row logic with place false, so nothing is positioned yet.
        setMeasuredDimension(width, resolveSize(layoutRows(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final width, which may differ from the measured width.
        layoutRows(r - l, true);
    }

    /** Places the children in rows within width (when place is set); returns the height used. */
    private int layoutRows(int width, boolean place) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A tag moves to a new row only if it is not the first in its row and its right edge
            // would pass the right padding. Example: width 300, padding 0, gap 16, tags 120 wide:
            // the first two sit at x 0 and 136, and the third would end at 392, so it wraps.
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                // The next row starts below the tallest tag of the finished row plus the gap.
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // With no tags this is just the top and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}

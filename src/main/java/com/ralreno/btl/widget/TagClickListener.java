/*
 * Click listener for one tag view of a TagCloudView. It forwards the tag's index from setTags to
 * the cloud's listener, read at click time.
 */
package com.ralreno.btl.widget;

import android.view.View;

/**
 * Tells the cloud's OnTagClickListener which tag was tapped.
 */
class TagClickListener implements View.OnClickListener {
    final TagCloudView cloud;
    /**
     * Index of the tag in the list passed to setTags.
     */
    final int position;

    TagClickListener(TagCloudView cloud, int position) {
        this.cloud = cloud;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        cloud.onTagClickListener.onTagClick(v, position);
    }
}

/*
 * Acts on a tapped photo according to the activity's mode, checked in the order crop, multi-pick,
 * single-pick. In none of these modes the tap does nothing.
 */
package com.ralreno.btl.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralreno.btl.data.PhotoItem;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoListActivity activity;

    PhotoItemClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoItem photoItem = activity.photoAdapter.getPhoto(position);
        if (activity.isCropMode()) {
            // The activity's own intent is reused with a new target class, so any extras it
            // arrived with go on to PhotoCropActivity together with the chosen path.
            Intent intent = activity.getIntent();
            intent.setClass(activity, PhotoCropActivity.class);
            intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", photoItem.path);
            activity.startActivity(intent);
            activity.finish();
        } else if (activity.isMultiPickMode()) {
            // Multi-pick stays on this screen: toggleSelection is given the path, and
            // notifyDataSetChanged then redraws the rows so they reflect the changed selection.
            activity.pickedPhotos.toggleSelection(photoItem.path);
            activity.photoAdapter.notifyDataSetChanged();
        } else if (activity.isSinglePickMode()) {
            Intent intent = new Intent();
            // The target class is named by the "PeakConstants.FromWhere" extra of the incoming
            // intent, and the chosen path is sent to that class.
            intent.setClassName(activity, activity.getIntent().getStringExtra("PeakConstants.FromWhere"));
            intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", photoItem.path);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}

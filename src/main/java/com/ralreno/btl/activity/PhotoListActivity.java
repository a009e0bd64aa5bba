/*
 * Lists every image on external storage, newest first, in a grid whose rows show a downsampled
 * thumbnail and a tick for paths already picked. PhotoItemClickListener handles taps; the adapter
 * reads pickedPhotos each time a row is drawn, so the ticks follow the picks once the grid is
 * redrawn.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralreno.btl.R;
import com.ralreno.btl.app.SelectionManager;
import com.ralreno.btl.data.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos in a grid. Extra "PhotoConst.MODE": 0 picks one photo and returns it to
 * "PeakConstants.FromWhere", 1 picks several (kept in SelectionManager's group named after this
 * class, at most "PhotoConst.MAX_COUNT"), 2 picks one and crops it.
 */
public class PhotoListActivity extends Activity {

    PhotoAdapter photoAdapter;
    SelectionManager pickedPhotos;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peak_photo_list);
        // Mode 0 when the extra is absent; values other than 0, 1 and 2 make all three mode
        // predicates false.
        mode = getIntent().getIntExtra("PhotoConst.MODE", 0);
        pickedPhotos = SelectionManager.getInstance().getGroup(PhotoListActivity.class.getName());
        // Up to 9 picks when no limit is passed.
        pickedPhotos.setMaxCount(getIntent().getIntExtra("PhotoConst.MAX_COUNT", 9));

        List<PhotoItem> photos = new ArrayList<PhotoItem>();
        // Only the DATA column, the file path, is read, sorted by DATE_ADDED descending.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoItem photo = new PhotoItem();
                photo.path = cursor.getString(0);
                photos.add(photo);
            }
            cursor.close();
        }
        photoAdapter = new PhotoAdapter(photos);
        GridView grid = (GridView) findViewById(R.id.photo_list_gv);
        grid.setAdapter(photoAdapter);
        grid.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    boolean isSinglePickMode() {
        return mode == 0;
    }

    boolean isMultiPickMode() {
        return mode == 1;
    }

    boolean isCropMode() {
        return mode == 2;
    }

    /**
     * Serves the photo list built in onCreate; a row's position is also its item id.
     */
    class PhotoAdapter extends BaseAdapter {
        final List<PhotoItem> photos;

        PhotoAdapter(List<PhotoItem> photos) {
            this.photos = photos;
        }

        PhotoItem getPhoto(int position) {
            return photos.get(position);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.peak_photo_select_item, parent, false);
            }
            String path = photos.get(position).path;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at 1/8 per side, so a 4000x3000 photo becomes 500x375, keeping grid memory
            // small; the decode runs on the UI thread for each row drawn.
            options.inSampleSize = 8;
            ((ImageView) convertView.findViewById(R.id.photo_select_item_photo_iv))
                    .setImageBitmap(BitmapFactory.decodeFile(path, options));
            // The tick follows pickedPhotos by path, so a recycled row drops any tick left from
            // its last photo.
            convertView.findViewById(R.id.photo_select_item_selected_icon_iv)
                    .setVisibility(pickedPhotos.isSelected(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

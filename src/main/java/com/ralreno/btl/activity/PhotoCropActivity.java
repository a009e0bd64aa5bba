/*
 * Decodes the image at the path extra once in onCreate; onClick reuses that bitmap to cut the
 * square, writes it as a JPEG into the cache directory and restarts the launching intent toward
 * its next screen, then finishes so this screen leaves the back stack.
 */
package com.ralreno.btl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.btl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked photo; "use" saves its centre square and hands that path to the caller named
 * in "PeakConstants.FromWhere", "retry" goes back to the photo list.
 */
public class PhotoCropActivity extends Activity implements View.OnClickListener {

    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("PhotoConst.SINGLE_PHOTO_PATH"));
        ((ImageView) findViewById(R.id.pet_crop_reginView)).setImageBitmap(photo);
        findViewById(R.id.use_photo).setOnClickListener(this);
        findViewById(R.id.retry_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The launching intent goes on, so the caller's extras stay with it.
        Intent intent = getIntent();
        if (v.getId() == R.id.retry_photo) {
            intent.setClass(this, PhotoListActivity.class);
        } else {
            // The square's side is the shorter edge: for 4000x3000 it is 3000, with offsets 500
            // and 0, so the crop is centred.
            int size = Math.min(photo.getWidth(), photo.getHeight());
            Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2,
                    (photo.getHeight() - size) / 2, size, size);
            // The time in the name gives each crop its own file.
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // "PeakConstants.FromWhere" must hold the full class name of an activity in this app's
            // package.
            intent.setClassName(this, intent.getStringExtra("PeakConstants.FromWhere"));
            // This replaces the original path extra, so the caller receives the cropped file.
            intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", file.getPath());
        }
        startActivity(intent);
        finish();
    }
}

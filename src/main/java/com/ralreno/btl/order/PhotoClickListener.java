/*
 * Builds a new dialog on each click, using the activity of OrderDetailClickListener's fragment,
 * and hands that dialog to PhotoDismissListener for closing.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.ralreno.btl.R;

/**
 * Shows the queue ticket's photo full size in a dialog; a tap on it closes the dialog.
 */
class PhotoClickListener implements View.OnClickListener {
    final OrderDetailClickListener owner;
    final String imgUrl;

    PhotoClickListener(OrderDetailClickListener owner, String imgUrl) {
        this.owner = owner;
        this.imgUrl = imgUrl;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(owner.fragment.activity);
        dialog.show();
        // A transparent window background leaves only the photo visible, without the dialog's own
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setContentView(R.layout.imageshower);
        ImageView image = (ImageView) dialog.findViewById(R.id.img);
        // A new BitmapUtils is made on every click and loads imgUrl into the image view.
        new BitmapUtils(owner.fragment.activity).display(image, imgUrl);
        image.setOnClickListener(new PhotoDismissListener(dialog));
    }
}

/*
 * Shows a delivered bitmap in the given image view on success, and clears the view's drawable on
 * any error, ignoring the code and message.
 */
package com.fentera.maxrian.api;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapRequestCallBack extends AsyncRequestCallback<Bitmap> {

    private ImageView imageView;

    public BitmapRequestCallBack(ImageView img) {
        imageView = img;
    }

    @Override
    public void onSuccess(Bitmap response) {
        imageView.setImageBitmap(response);
    }

    @Override
    public void onError(Integer errorCode, String msg) {
        imageView.setImageDrawable(null);
    }

}

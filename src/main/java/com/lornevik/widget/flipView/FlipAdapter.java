package com.lornevik.widget.flipView;

import android.graphics.Bitmap;

/**
 * Page source of FlipView. getBitmap may return null when the page image is not available yet.
 */
public interface FlipAdapter {
    int getCount();

    Bitmap getBitmap(int position);
}

package com.lornevik.glideTransformatin;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Leaves the image unchanged and hands the loaded bitmap to a listener, so the caller can save it
 * as a local cache file.
 */
public class CacheImgTransformation extends BitmapTransformation {
    private OnGetBitmapListener onGetBitmapListener;

    public CacheImgTransformation(Context context, OnGetBitmapListener onGetBitmapListener) {
        super(context);
        this.onGetBitmapListener = onGetBitmapListener;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (onGetBitmapListener != null && toTransform != null) {
            onGetBitmapListener.onGetBitmap(toTransform);
        }
        return toTransform;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }

    public interface OnGetBitmapListener {
        void onGetBitmap(Bitmap bitmap);
    }
}

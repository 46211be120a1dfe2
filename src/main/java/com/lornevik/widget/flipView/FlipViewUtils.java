package com.lornevik.widget.flipView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmap helpers for FlipView pages.
 */
public class FlipViewUtils {

    /**
     * Decodes the image file at path so that it fits in maxWidth x maxHeight, keeping its aspect
     * ratio; smaller images are left at their size. A bound of 0 or less leaves that side free.
     * Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) height);
        }
        // Power-of-two subsampling first, staying at or above the target size, then an exact
        // scale down to it.
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= width * scale && height / (sampleSize * 2) >= height * scale) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || scale >= 1f) {
            return bitmap;
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

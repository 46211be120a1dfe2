package com.cyrevel.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Reads the pixel size of drawables without decoding their pixels.
 */
public class BitmapUtils {

    /**
     * Size of a drawable in the image file's own pixels, with no density scaling. These are the
     * design units the layout formats place views in. An id that cannot be decoded (such as -1)
     * gives 0 x 0.
     */
    public static BitmapSize getBitmapConfig(Context context, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(context.getResources(), drawableId, options);
        return new BitmapSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /**
     * A width and height in pixels.
     */
    public static class BitmapSize {
        private int width;
        private int height;

        public BitmapSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

/*
 * Extracts one frame from a video file with MediaMetadataRetriever and, when a positive width and
 * height are given, scales and crops it to that size through ThumbnailUtils.extractThumbnail; a
 * file the retriever cannot read returns null.
 */
package com.cyrevel.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.util.HashMap;

public class MyThumbnailUtils extends ThumbnailUtils{

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static Bitmap createVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                // From API 14 the source is set with an empty header map; earlier versions use the
                // plain path form.
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        // kind is fixed at MICRO_KIND, so this scales only a non-null frame with positive sizes;
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame, and a width or height of 0 returns
        // the frame unscaled.
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null && width > 0 && height > 0) {
            bitmap = extractThumbnail(bitmap, width, height,
                    OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}

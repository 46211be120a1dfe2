package com.cyrevel.utils;

import android.graphics.Bitmap;

import com.lornevik.utils.ImageUtils;

import java.io.File;

/**
 * Video thumbnails saved as files, so a list can reuse them instead of decoding the video again.
 */
public class VideoUtils {

    /**
     * Grabs a frame of the video at url and writes it as a JPEG to fileName, creating the folder if
     * needed. width and height are passed on to MyThumbnailUtils. Returns the file, or null when no
     * frame could be read or the file could not be written.
     */
    public static File createVideoThumbnailFile(String fileName, String url, int width, int height) {
        Bitmap bitmap = MyThumbnailUtils.createVideoThumbnail(url, width, height);
        if (bitmap == null) {
            return null;
        }
        boolean saved = ImageUtils.saveBitmap(fileName, bitmap, Bitmap.CompressFormat.JPEG, 90);
        bitmap.recycle();
        return saved ? new File(fileName) : null;
    }
}

package com.cyrevel.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A half-written file would be taken for a cached thumbnail next time.
            file.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
        }
    }
}

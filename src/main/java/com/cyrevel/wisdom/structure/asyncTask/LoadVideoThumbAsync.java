/*
 * Builds or reuses a thumbnail file for a video URL in the background and reports it to a listener
 * on the UI thread. onPreExecute reads the ImageView's current size, doInBackground uses that size
 * when it creates a missing thumbnail, and onPostExecute passes the file and URL back. Only the
 * first execute argument is used.
 */
package com.cyrevel.wisdom.structure.asyncTask;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.utils.VideoUtils;

import java.io.File;

public class LoadVideoThumbAsync extends AsyncTask<String, Void, File> {
    private ImageView imageView;
    private OnGetVideoThumbListener onGetVideoThumbListener;
    private String url;
    private int width, height;

    public LoadVideoThumbAsync(ImageView imageView, OnGetVideoThumbListener onGetVideoThumbListener) {
        this.imageView = imageView;
        this.onGetVideoThumbListener = onGetVideoThumbListener;
    }

    @Override
    protected File doInBackground(String... strings) {
        url = strings[0];
        String cachePath = FileUtils.getSDCache(5);
        // The cache file name is the MD5 of the URL, so the same URL always maps to the same file
        // and a thumbnail is built only once.
        String fileName = cachePath + "/" + MD5Util.getMD5Code(url);
        File thumbFile = new File(fileName);
        // Without an ImageView no file is returned, even when a cached thumbnail exists.
        if (imageView == null) {
            thumbFile = null;
        } else if (!thumbFile.exists()) {
            thumbFile = VideoUtils.createVideoThumbnailFile(fileName, url, width, height);
        }
        return thumbFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (imageView != null) {
            // Size is taken from the current layout bounds. Before layout, or with no view, width
            // and height stay 0.
            width = imageView.getRight() - imageView.getLeft();
            height = imageView.getBottom() - imageView.getTop();
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        if (onGetVideoThumbListener != null) {
            // The file may be null. The ImageView itself is never set here; showing the image is
            // left to the listener.
            onGetVideoThumbListener.onGetVideoThumb(file, url);
        }
    }

    public interface OnGetVideoThumbListener {
        void onGetVideoThumb(File file, String url);
    }
}

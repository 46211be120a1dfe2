/*
 * Supplies page bitmaps to a flip view for an image book, sized to fit a fraction of the screen.
 * The constructor fixes the orientation and the bitmap size limits. getBitmap resolves each page's
 * image to a local file and starts a background download when no copy exists. A listener set
 * through setOnDownloadListener learns when that download finishes or fails, so the caller can
 * request the page again.
 */
package com.cyrevel.wisdom.structure.read.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lornevik.retrofit2.base.IBaseControl;
import com.lornevik.retrofit2.base.OnProgressListener;
import com.lornevik.retrofit2.download.DownloadControl;
import com.lornevik.retrofit2.download.DownloadInfo;
import com.lornevik.retrofit2.download.DownloadManager;
import com.lornevik.widget.flipView.FlipAdapter;
import com.lornevik.widget.flipView.FlipViewUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.structure.utils.ScreenInfoTool;

import java.io.File;
import java.util.List;

public class ReadBookFlipAdapter implements FlipAdapter {
    private List<ImageBookPageBean> imageBookPageBeanList;
    private String rootPath;
    private int maxWidth;
    private int maxHeight;
    private static final String TAG = "ReadBookFlipAdapter";
    private OnDownloadListener onDownloadListener;

    public ReadBookFlipAdapter(Context context, ImageBookConfigBean imageBookConfigBean) {
        ScreenInfoTool instance = ScreenInfoTool.getInstance();
        int screenWidthTemp = instance.getScreenWidth(context);
        int screenHeightTemp = instance.getScreenHeight(context);

        int screenWidth;
        int screenHeight;
        // A config value of 1 means landscape, so the longer screen side becomes the width; any
        // other value treats the book as portrait and makes the longer side the height, however
        // the device is held.
        if (imageBookConfigBean.getIsAcross() == 1) {
            //横板
            screenHeight = Math.min(screenWidthTemp, screenHeightTemp);
            screenWidth = Math.max(screenWidthTemp, screenHeightTemp);
        } else {
            screenHeight = Math.max(screenWidthTemp, screenHeightTemp);
            screenWidth = Math.min(screenWidthTemp, screenHeightTemp);
        }
        //相对路径
        rootPath = imageBookConfigBean.getRelativePath();
        imageBookPageBeanList = imageBookConfigBean.getImageBookPageBeanList();

        // The factor works out to three fifths of each side: a portrait 1080 by 1920 screen gives
        // maxHeight 1152 and maxWidth 648, the bounds passed to FlipViewUtils when decoding pages.
        maxHeight = (int) (screenHeight * 5 / 5F * 3 / 5F);
        maxWidth = (int) (screenWidth * 5 / 5F * 3 / 5F);

    }


    @Override
    public int getCount() {
        return imageBookPageBeanList != null ? imageBookPageBeanList.size() : 0;
    }

    @Override
    public Bitmap getBitmap(int position) {
        Bitmap bitmap;
        // Positions at or past the end of the list fall to the else branch and get a blank 200 by
        // 200 bitmap instead of a page.
        if (imageBookPageBeanList != null && imageBookPageBeanList.size() > position) {
            ImageBookPageBean imageBookPageBean = imageBookPageBeanList.get(position);
            //图片
            String relativePath = imageBookPageBean.getImageUrl();

            String imgFileName = FileUtils.getUrlContrainFileName(relativePath);

            // Downloaded pages are stored under the MD5 of the file name taken from the URL, so
            // the same image name always maps to the same cache path inside rootPath.
            String md5Code = MD5Util.getMD5Code(imgFileName);
            String imageMd5Path = rootPath + md5Code;
            //判断文件夹文件是否存在
            File file = new File(imageMd5Path);

            if (!file.exists()) {
                //去获取图片
                File file2 = new File(rootPath + imgFileName);
                if (file2.exists()) {
                    imageMd5Path = file2.getAbsolutePath();
                } else {
                    downloadImg(position, imageBookPageBean.getImageUrl(), imageMd5Path);
                }
            }
            // This decode runs right after a download is queued, before the file has arrived; the
            // listener's success callback is the signal that the file now exists at that path.
            bitmap = FlipViewUtils.getBitmap(imageMd5Path, maxWidth, maxHeight);
        } else {
            bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        }

        return bitmap;
    }

    private void downloadImg(final int position, String audioUrl, String audioPath) {
        Log.i(TAG, "downloadAudio: 下载 " + audioUrl);
        DownloadManager downloadManager = DownloadManager.getInstance();
        // The download manager is keyed by URL, so a page requested again while its download is
        // still registered does not start a second download.
        IBaseControl control = downloadManager.get(audioUrl);
        if (control == null) {
            DownloadInfo downloadInfo = new DownloadInfo("https://m.reading-app.example/books/", audioPath, audioUrl);
            DownloadControl downloadControl = (DownloadControl) downloadManager.add(downloadInfo, audioUrl);
            downloadControl.setLoadListener(new OnProgressListener() {
                @Override
                public void onChange(int ratio) {

                }

                @Override
                public void onLoading(boolean downloadComplete, long fileLength, long currentLength) {
                    // Only the progress report with downloadComplete true notifies the listener;
                    // intermediate progress reports are ignored.
                    if (downloadComplete) {
                        Log.i(TAG, "onLoading: 下载完成");
                        if (onDownloadListener != null) {
                            onDownloadListener.onDownloadFlipImg(true, position);
                        }
                    }
                }

                @Override
                public void onError(int code) {
                    // A failure reports false with the same position, so the caller can tell a
                    // page that will not arrive from one that did.
                    if (onDownloadListener != null) {
                        onDownloadListener.onDownloadFlipImg(false, position);
                    }
                }

                @Override
                public void onWarm(int code) {

                }
            });
            downloadControl.start();
        }
    }

    /**
     * The listener may be set after construction; downloads that finish while it is null are
     * logged but not reported.
     */
    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Receives the position of the page whose image download ended, with isSuccess telling
     * completion from error.
     */
    public interface OnDownloadListener {
        void onDownloadFlipImg(boolean isSuccess, int pos);
    }

}

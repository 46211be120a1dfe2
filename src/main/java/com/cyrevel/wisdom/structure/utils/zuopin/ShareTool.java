/*
 * Turns a user's work and its book into a ShareBean and starts sharing it. share routes by file
 * type: plain text is first drawn into a JPEG, cached under a name derived from the text's MD5,
 * uploaded through UploadTool and then shared again as an image. Every other type opens
 * AiliaoShareActivity with the bean as an extra. One loading dialog per ShareTool instance covers
 * the render-and-upload step.
 */
package com.cyrevel.wisdom.structure.utils.zuopin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.chad.library.R;
import com.lornevik.utils.ImageUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.read.AiliaoShareActivity;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;

import java.io.File;

public class ShareTool {

    /**
     * Created lazily with the first Activity passed to handleText and reused by later text shares
     * on this instance.
     */
    private LoadingDialog loadingDialog;

    /**
     * Copies the book's id, name and icon plus the work's title. A modeType of "recordBook" makes
     * a type 4 bean keyed by recordId with no fileType. Any other modeType makes a type 3 bean
     * whose fileType is that modeType and whose content and fileUrl both hold the work's content.
     * modeType must not be null, since equals is called on it.
     */
    public ShareBean myZuoPinBeanToShareBean(WorkBookBean workBookBean, MyZuoPinBean myZuoPinBean) {
        ShareBean shareBean = new ShareBean();
        shareBean.setBookId(workBookBean.getId());
        shareBean.setBookName(workBookBean.getBookName());
        shareBean.setBookIcon(workBookBean.getBookIcon());
        shareBean.setShareText(myZuoPinBean.getTitleNoForm());
        if (myZuoPinBean.getModeType().equals("recordBook")) {
            shareBean.setRecordId(myZuoPinBean.getId() + "");
            shareBean.setType(4);
        } else {
            shareBean.setType(3);
            shareBean.setFileType(myZuoPinBean.getModeType());
            shareBean.setContent(myZuoPinBean.getContent());
            shareBean.setFileUrl(myZuoPinBean.getContent());
        }
        return shareBean;
    }

    /**
     * A bean without a fileType, such as type 4, does not match "text" and goes to the activity;
     * the listener is only used on the text path.
     */
    public void share(Activity activity, ShareBean shareBean, ShareListener shareListener) {
        if (TextUtils.equals(shareBean.getFileType(), "text")) {
            handleText(activity, shareBean, shareListener);
        } else {
            Intent intent = new Intent(activity, AiliaoShareActivity.class);
            intent.putExtra("shareBean", shareBean);
            activity.startActivity(intent);
        }
    }

    public void share(Activity context, WorkBookBean workBookBean, MyZuoPinBean myZuoPinBean, ShareListener shareListener) {
        share(context, myZuoPinBeanToShareBean(workBookBean, myZuoPinBean), shareListener);
    }

    // Text content is rendered to an image, uploaded, and then shared as an image
    private void handleText(Activity activity, ShareBean shareBean, final ShareListener shareListener) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
        final String content = shareBean.getContent();
        // The same text gives the same MD5 and so the same file name, which lets a repeated share
        // reuse the image already on disk.
        final String url = FileUtils.getSDCache(2) + "/" + MD5Util.getMD5Code(content) + ".jpg";
        final boolean fileExists = new File(url).exists();
        if (!fileExists) {
            textToImg(activity, content, url);
        }
        // Checked again after rendering so that a failed save ends the share with onShare(false)
        // instead of uploading a missing file.
        if (!new File(url).exists()) {
            loadingDialog.dismiss();
            if (shareListener != null) {
                shareListener.onShare(false);
            }
            return;
        }
        UploadTool uploadTool = new UploadTool();
        uploadTool.uploadFile3(url, new UploadTool.UploadListener() {
            // The url parameter here is the uploaded address and shadows the local file path of
            // the same name.
            @Override
            public void onUpload(final boolean scuess, String path, final String url) {
                if (activity != null) {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (scuess) {
                                    // Switching fileType to image makes the recursive share call
                                    // take the activity branch, so the text is rendered and
                                    // uploaded at most once per share.
                                    shareBean.setFileType("image");
                                    shareBean.setFileUrl(url);
                                    share(activity, shareBean, shareListener);
                                } else {
                                    if (shareListener != null) {
                                        shareListener.onShare(false);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUploading(int pro) {

            }
        });
    }

    boolean isOne = true;

    private void setBlur(int type) {
        if (type == 1) {
            if (isOne) {
                isOne = true;
                return;
            } else {
                isOne = true;
            }
        } else {
            isOne = false;
        }
        int blurRadius = (1 - type) * 25;
    }

    /**
     * Uses the sp_14 dimension, converted to pixels, as the text size and writes the drawn bitmap
     * to file.
     */
    private static void textToImg(Context context, String content, String file) {
        int defaultTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp_14);
        Bitmap bitmap = ImageUtils.txtToImg(content, defaultTextSize, 30, defaultTextSize, null);
        ImageUtils.saveBitmap(file, bitmap);
    }

    public interface ShareListener {
        void onShare(boolean scuess);
    }

}

/*
 * Supplies page bitmaps for a flip-page view from a picture book's locally stored page images. The
 * constructor copies the book's folder path and page list and caps the decode size. Each getBitmap
 * call then builds one page's file path and decodes it through FlipViewUtils.
 */
package com.cyrevel.wisdom.structure.dub.adapter;

import android.graphics.Bitmap;

import com.lornevik.widget.flipView.FlipAdapter;
import com.lornevik.widget.flipView.FlipViewUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;

import java.io.File;
import java.util.List;

public class BookFlipAdapter implements FlipAdapter {

    private String rootPath;
    private List<ImageBookPageBean> imageBookPageBeanList;
    private int maxHeight, maxWidth;
    private int densityDpi;

    public BookFlipAdapter(ImageBookConfigBean imageBookConfigBean, int maxWidth, int maxHeight, int densityDpi) {
        // The relative path is joined directly to a file name below, so it must already end with a
        // path separator.
        rootPath = imageBookConfigBean.getRelativePath();
        imageBookPageBeanList = imageBookConfigBean.getImageBookPageBeanList();
        // The decode limits are three quarters of the sizes passed in, so a 1080×1920 area gives
        // maxWidth 810 and maxHeight 1440.
        this.maxHeight = (int) (3 * maxHeight / 4.0f);
        this.maxWidth = (int) (3 * maxWidth / 4.0f);
        this.densityDpi = densityDpi;
    }

    @Override
    public int getCount() {
        return imageBookPageBeanList != null ? imageBookPageBeanList.size() : 0;
    }

    @Override
    public Bitmap getBitmap(int position) {
        // The position must be a valid index, because unlike getCount this does not guard against
        // a null list.
        ImageBookPageBean imageBookPageBean = imageBookPageBeanList.get(position);
        String imgFileName = FileUtils.getUrlContrainFileName(imageBookPageBean.getImageUrl());
        String md5Code = MD5Util.getMD5Code(imgFileName);
        // Pages are first looked up under the MD5 of the file name taken from the image URL. Only
        // if that file is missing does the plain file name get used.
        String imagePath = rootPath + md5Code;
        File file = new File(imagePath);
        if (!file.exists()) {
            imagePath = rootPath + imgFileName;
        }
        return FlipViewUtils.getBitmap(imagePath, maxWidth, maxHeight);
    }
}

/*
 * Gives the page-turning widget a local image path for each page of a picture book, resolved under
 * the directory prefix passed in at construction.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import com.lornevik.widget.turnPage.PageTurningAdapter;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookPageBean;

import java.io.File;
import java.util.List;

public class MyTurningPageAdapter implements PageTurningAdapter {
    private List<ImageBookPageBean> pageBeanList;
    private String relativePath;

    public MyTurningPageAdapter(List<ImageBookPageBean> pageBeanList, String relativePath) {
        this.pageBeanList = pageBeanList;
        this.relativePath = relativePath;
    }

    @Override
    public int getCount() {
        return pageBeanList != null ? pageBeanList.size() : 0;
    }

    @Override
    public String getImg(int pos) {
        String fileName = pageBeanList.get(pos).getImageUrl();
        fileName = FileUtils.getUrlContrainFileName(fileName);
        // The image is looked for first under the MD5 of its file name, then under the plain file
        // name if that file is missing. relativePath is joined with no separator, so it must end
        // with one.
        String md5 = MD5Util.getMD5Code(fileName);
        String path = relativePath + md5;
        File file = new File(path);
        if (!file.exists()) {
            path = relativePath + fileName;
        }
        return path;
    }

    @Override
    public boolean isFile(int pos) {
        // Every page is reported as a file path.
        return true;
    }

    @Override
    public void onPageSelected(int pos) {

    }
}

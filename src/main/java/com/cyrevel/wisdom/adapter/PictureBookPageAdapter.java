/*
 * Pages through a picture book in a ViewPager, one zoomable image per page. Each page image is
 * read from local storage under the config's relative path. The MD5-hashed file name is tried
 * first, then the plain name taken from the URL, and the image is decoded at screen size. Taps on
 * any page go through this adapter's onClick to the OnBookPageListener.
 */
package com.cyrevel.wisdom.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.ZoomableDraweeView;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureBookPageAdapter extends PagerAdapter implements ZoomableDraweeView.OnClickListener {
    /**
     * Replaced in the constructor by the config's page list, so getCount depends on that list, and
     * the config must supply one that is not null.
     */
    private List<ImageBookPageBean> imageBookPageBeanList = new ArrayList<>();
    /**
     * Holds only the most recently instantiated page. ViewPager also instantiates neighbouring
     * pages, so getImageView can return a preloaded neighbour rather than the page on screen.
     */
    private ZoomableDraweeView zoomableDraweeView;
    private ImageBookConfigBean imageBookConfigBean;
    private DisplayMetrics displayMetrics;
    private OnBookPageListener listener;
    private Activity activity;
    private LayoutInflater layoutInflater;

    public PictureBookPageAdapter(Activity activity, ImageBookConfigBean imageBookConfigBean,
                                  DisplayMetrics displayMetrics) {
        layoutInflater = LayoutInflater.from(activity);
        this.imageBookConfigBean = imageBookConfigBean;
        imageBookPageBeanList = imageBookConfigBean.getImageBookPageBeanList();
        this.displayMetrics = displayMetrics;
        this.activity = activity;
    }

    public void setBookPageListener(OnBookPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageBookPageBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // before addView.
        zoomableDraweeView = (ZoomableDraweeView) layoutInflater.inflate(R.layout.adapter_picture_book_page_detail,
                null);
        zoomableDraweeView.setOnClickListener(this);
        String imgUrl = imageBookPageBeanList.get(position).getImageUrl();

        // The hashed name is the MD5 of the file name FileUtils extracts from the URL. If no file
        // exists at relative path plus hash, relative path plus the plain name is used without a
        // further existence check.
        String imageName = FileUtils.getUrlContrainFileName(imgUrl);
        String fileName = MD5Util.getMD5Code(imageName);
        String imagePath = imageBookConfigBean.getRelativePath() + fileName;
        File file = new File(imagePath);
        if (!file.exists()) {
            imagePath = imageBookConfigBean.getRelativePath() + imageName;
        }

        ImageLoader.loadFile(zoomableDraweeView,
                imagePath,
                displayMetrics.widthPixels, displayMetrics.heightPixels);
        container.addView(zoomableDraweeView);
        return zoomableDraweeView;

    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return v == object;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps PagerAdapter's default, which leaves existing pages in place on
        // notifyDataSetChanged instead of recreating them.
        return super.getItemPosition(object);
    }

    @Override
    public void onClick() {
        if (listener != null) {
            listener.onBookPageViewClick();
        }
    }

    public ZoomableDraweeView getImageView() {
        return zoomableDraweeView;
    }

    public interface OnBookPageListener {
        void onBookPageViewClick();
    }

}

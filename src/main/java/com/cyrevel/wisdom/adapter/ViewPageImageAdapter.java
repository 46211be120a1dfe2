/*
 * Pages through attachment images in a ViewPager, one zoomable drawee view per attachment.
 * instantiateItem inflates a fresh view, adds it to the container and returns the view itself as
 * the page key. It loads a web image by URL, or a local file scaled to the screen size given by
 * the DisplayMetrics. isViewFromObject matches pages by identity and destroyItem removes that same
 * view; all pages share the click listener passed to the constructor.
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
import com.cyrevel.wisdom.bean.AttachBean;

import java.util.ArrayList;
import java.util.List;

public class ViewPageImageAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private List<AttachBean> attachBeanList = new ArrayList<>();
    /**
     * Holds only the page instantiated most recently; the pager can keep several pages alive, so
     * this is not necessarily the page on screen.
     */
    private ZoomableDraweeView simpleDraweeView;
    private DisplayMetrics displayMetrics;
    private ZoomableDraweeView.OnClickListener listener;

    public ViewPageImageAdapter(Activity activity, List<AttachBean> attachBeanList,
                                DisplayMetrics displayMetrics, ZoomableDraweeView.OnClickListener listener) {
        layoutInflater = LayoutInflater.from(activity);
        this.attachBeanList = attachBeanList;
        this.displayMetrics = displayMetrics;
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count follows the list this adapter holds. ViewPager expects notifyDataSetChanged to
        // be called when that list changes size.
        return attachBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root layout attributes in the XML are not applied; the
        // container supplies layout params when the view is added.
        simpleDraweeView = (ZoomableDraweeView) layoutInflater.inflate(R.layout.adapter_picture_book_page_detail, null);
        simpleDraweeView.setOnClickListener(listener);
        container.addView(simpleDraweeView);

        AttachBean attachBean = attachBeanList.get(position);

        // For local files, the screen size in pixels is passed as the target size, for example
        // 1080 by 1920.
        if (attachBean.isWebUrl()) {
            ImageLoader.loadImage(simpleDraweeView, attachBean.getBrowFileUrl());
        } else {
            ImageLoader.loadFile(simpleDraweeView, attachBean.getBrowFileUrl(), displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        return simpleDraweeView;
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return v == object;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps PagerAdapter's default of POSITION_UNCHANGED, so notifyDataSetChanged does not
        // recreate pages that already exist.
        return super.getItemPosition(object);
    }
}

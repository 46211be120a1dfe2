/*
 * Builds one ViewPager page per picture-book image, loading each page's local file into an
 * ImageView with Glide. Pages are inflated in instantiateItem, added to the container and returned
 * as their own key. destroyItem removes them again, which is why isViewFromObject compares the
 * view with the key directly. A tap on any page image is passed to the single
 * OnViewPagerClickListener.
 */
package com.cyrevel.wisdom.structure.dub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ImageBookPageBean;

import java.io.File;
import java.util.List;

public class PictureBookAdapter extends PagerAdapter {

    private Context context;
    private List<ImageBookPageBean> imageBookPageBeanList;
    private String rootPath;
    private OnViewPagerClickListener onViewPagerClickListener;

    public PictureBookAdapter(Context context, ImageBookConfigBean bookConfigBean, OnViewPagerClickListener onViewPagerClickListener) {
        this.context = context;
        rootPath = bookConfigBean.getRelativePath();
        imageBookPageBeanList = bookConfigBean.getImageBookPageBeanList();
        this.onViewPagerClickListener = onViewPagerClickListener;
    }

    @Override
    public int getCount() {
        return imageBookPageBeanList != null ? imageBookPageBeanList.size() : 0;
    }

    /**
     * This check holds because instantiateItem returns the inflated page view itself as the key
     * object.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so removing it takes the page
        // out of the pager.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without attaching it to the container, and it is added once
        // further down. Attaching it here as well would add the view twice.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_dub, container, false);
        // The position must be a valid index. Only getCount guards against a null page list.
        ImageBookPageBean imageBookPageBean = imageBookPageBeanList.get(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewPagerClickListener.onViewPagerClick();
            }
        });
        String imgFileName = FileUtils.getUrlContrainFileName(imageBookPageBean.getImageUrl());
        String md5Code = MD5Util.getMD5Code(imgFileName);
        // The file name is resolved the same way as in BookFlipAdapter. The MD5 of the file name
        // from the URL is tried first, with the plain file name as the fallback when that file is
        // missing.
        String imagePath = rootPath + md5Code;
        File file = new File(imagePath);
        if (!file.exists()) {
            imagePath = rootPath + imgFileName;
        }
        Glide.with(context).load(new File(imagePath)).into(imageView);
        container.addView(convertView);
        return convertView;
    }

    /**
     * Hosts implement this to react to a tap on a page image, such as toggling their controls.
     */
    public interface OnViewPagerClickListener {
        void onViewPagerClick();
    }
}

/*
 * Pager adapter for an endlessly scrolling banner: it reports a huge page count and maps each page
 * position back onto the banner list by remainder. Each page is inflated fresh, filled with its
 * banner image and added to the container, then removed when the pager destroys it. Taps are
 * forwarded with the raw page position.
 */
package com.cyrevel.wisdom.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.HuiBenBannerBean;
import com.cyrevel.wisdom.im.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<HuiBenBannerBean> bannerBeanList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnBannerClickListener onBannerClickListener;

    public BannerAdapter(Activity activity, List<HuiBenBannerBean> bannerBeanList) {
        layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        // The list is kept by reference, replacing the empty default; passing null would make
        // getCount throw.
        this.bannerBeanList = bannerBeanList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, which also keeps instantiateItem from taking a remainder
        // by zero; otherwise Integer.MAX_VALUE pages make the banner appear endless.
        return bannerBeanList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent means the layout parameters on the root element in XML are
        // not applied.
        View view = layoutInflater.inflate(R.layout.adapter_circle_banner_item, null);
        SimpleDraweeView imageView = view.findViewById(R.id.circle_banner);
        imageView.setOnClickListener(v -> {
            if (onBannerClickListener != null) {
                // Reports the raw pager position, not the list index: with three banners, page 7
                // arrives as 7 and the listener must reduce it to 1 itself.
                onBannerClickListener.onBannerClick(position);
            }
        });
        // Example: three banners and position 7 give 7 % 3 = 1, the second banner.
        int one = position % bannerBeanList.size();
        ImageLoader.loadImage(imageView, bannerBeanList.get(one).getImageUrl());

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }
}

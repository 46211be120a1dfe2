package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;

import java.util.List;

/**
 * One page per dubbed page of a sample recording, showing that page's picture. The page object is
 * the inflated view itself, which is why isViewFromObject compares by identity. Playback is left to
 * the fragment.
 */
public class SamplePeiyinAdapter extends PagerAdapter {

    private Context context;
    private List<PeiyinDetailBean.RecordContentEntity> recordContentList;

    public SamplePeiyinAdapter(Context context, PeiyinDetailBean peiyinDetailBean) {
        this.context = context;
        this.recordContentList = peiyinDetailBean.getRecordContent();
    }

    @Override
    public int getCount() {
        return recordContentList != null ? recordContentList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Same page layout as the dubbing screen; the picture comes from the page's image URL.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_dub, container, false);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        PeiyinDetailBean.RecordContentEntity recordContentEntity = recordContentList.get(position);
        Glide.with(context).load(recordContentEntity.getImageUrl()).into(imageView);
        container.addView(convertView);
        return convertView;
    }
}

/*
 * Displays medal images as squares sized to a grid column width. Each inflated row gets a
 * ViewHolder in its tag, which sizes the image view once. getView then loads the medal from a
 * local file when one exists at the bean's path, and from its image URL otherwise.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.MedalBean;

import java.io.File;
import java.util.List;

public class MedalAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<MedalBean> mMedalList;
    private int columnWidth;
    private static final String TAG = "medalAdapter";

    public MedalAdapter(Activity activity, List<MedalBean> medalList, int width) {

        mActivity = activity;
        mMedalList = medalList;
        // The column width in pixels sizes the image view and is also the Glide override size, so
        // the decoded bitmap matches the view.
        columnWidth = width;
    }


    @Override
    public int getCount() {
        return mMedalList == null ? 0 : mMedalList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_medal, parent, false);
            // The holder is created and tagged only on inflation; reused views already have one
            // sized to the same width.
            convertView.setTag(new ViewHolder(convertView));
        }
        MedalBean medalBean = mMedalList.get(position);
        ViewHolder viewHolder = (MedalAdapter.ViewHolder) convertView.getTag();

        File file = new File(medalBean.getMedalPng());
        // The local file is preferred, and the URL is used only when no file exists at that path.
        if (file.exists()) {
            Log.i(TAG, "getView: ");
            Glide.with(mActivity)
                    .fromFile()
                    .override(columnWidth, columnWidth)
                    .load(file)
                    .into(viewHolder.imageView);
        } else {
            Glide.with(mActivity)
                    .load(medalBean.getImageUrl())
                    .override(columnWidth, columnWidth)
                    .into(viewHolder.imageView);
        }
        return convertView;
    }


    /**
     * Non-static so its constructor can read the adapter's columnWidth.
     */
    private class ViewHolder {
        private ImageView imageView;

        ViewHolder(View convertView) {

            imageView = (ImageView) convertView.findViewById(R.id.img);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = columnWidth;
            params.width = columnWidth;
            imageView.setLayoutParams(params);
        }
    }

}

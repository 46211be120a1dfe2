/*
 * Shows a class's per-book reading list in ListView rows with a cover, title, read count and
 * LevelView rank. Rows reuse a ViewHolder stored in the view tag. The rank comes from the row's
 * position, so the list must already be in ranking order.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornevik.widget.LevelView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeInClassBean;

import java.util.ArrayList;

public class ReadTypeDetailPgeRankingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<UserReadTypeInClassBean> mDataList;

    public ReadTypeDetailPgeRankingAdapter(Context context, ArrayList<UserReadTypeInClassBean> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView never indexes it.
        return mDataList != null ? mDataList.size() : 0;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_type_detail_page, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        UserReadTypeInClassBean data = mDataList.get(position);

        viewHolder.mTVBookName.setText(data.getBookName());

        Glide.with(mContext).load(data.getBookIcon()).into(viewHolder.mIVIcon);

        // The read count is shown with a unit character appended.
        viewHolder.mTVReadTimes.setText(data.getCount() + "次");
        // LevelView receives the 1-based rank, so the first row gets 1.
        viewHolder.mLevelView.initData(position + 1);

        return convertView;
    }


    /**
     * Holds the four child views, looked up once per inflated row.
     */
    public static class ViewHolder {
        private View mRootView;
        public ImageView mIVIcon;
        public TextView mTVBookName;
        public TextView mTVReadTimes;
        public LevelView mLevelView;

        public ViewHolder(View rootView) {
            mRootView = rootView;
            mIVIcon = (ImageView) rootView.findViewById(R.id.img_head);

            mTVBookName = (TextView) rootView.findViewById(R.id.book_name);

            mTVReadTimes = (TextView) rootView.findViewById(R.id.read_times);

            mLevelView = (LevelView) rootView.findViewById(R.id.level);

        }
    }

}

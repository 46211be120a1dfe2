/*
 * Fills ListView rows with ranking entries. Each row shows a name, two reading counts, a circular
 * avatar and a rank marker. getView inflates a row only when no recycled view is offered,
 * attaching a ViewHolder as the view's tag so later calls reuse its looked-up views. Binding
 * follows the list by position: the first three positions get medal images and the rest a numbered
 * label. The list reference passed to the constructor is read directly on every call.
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
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;

import java.util.ArrayList;

public class ClassRankingInDetailAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserReadRankingBean> list;


    public ClassRankingInDetailAdapter(Context context, ArrayList<UserReadRankingBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never asked for a position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is tagged only on this inflation path, and a recycled convertView already
        // carries one, so the getTag cast below works for both new and reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_center_read_ranking_in_detail, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Rank is taken from the position, so the list must arrive in ranking order.
        UserReadRankingBean userReadRankingBean = list.get(position);
        holder.getName().setText(userReadRankingBean.getUserName());
        // Concatenating with an empty string makes each count a String, so the CharSequence
        // overload of setText is used and the number is shown as text.
        holder.getReadNum().setText(userReadRankingBean.getTotalReading() + "");
        // The second count, the parent reading value, goes into the book_num_child view beside the
        // total.
        holder.getmTVReadNum2().setText(userReadRankingBean.getParentReading() + "");
        TextView textView = holder.getmTVLevel();
        ImageView imageView = holder.getLevel();
        // Visibilities are reset on each call because a reused row may still show the marker state
        // of an earlier position.
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);

        // Positions 0 to 2 map to three medal images. From position 3 on, the image is hidden and
        // the label shows position + 1, so position 3 shows "4".
        int resId = 0;
        if (position == 0) {
            resId = R.mipmap.ranking_1;
        } else if (position == 1) {
            resId = R.mipmap.ranking_2;
        } else if (position == 2) {
            resId = R.mipmap.ranking_3;
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText((position + 1) + "");
            resId = R.drawable.bg_ranking_level;
        }
        imageView.setImageResource(resId);


        // The default photo serves both as placeholder and as error image, and the avatar is
        // cropped to a circle.
        Glide.with(context)
                .load(userReadRankingBean.getLogoUrl())
                .placeholder(R.drawable.uc_default_photo)
                .error(R.drawable.uc_default_photo)
                .transform(new BitmapCircleTransformation(context))
                .into(holder.getmHead());


        return convertView;
    }


    /**
     * A plain holder kept in the row's tag. It looks up the six child views once per inflated row.
     */
    public static class ViewHolder {
        private ImageView mHead;
        private ImageView mLevel;
        private TextView mName;
        private TextView mReadNum;
        private TextView mTVReadNum2;
        private TextView mTVLevel;

        public TextView getmTVLevel() {
            return mTVLevel;
        }

        public ViewHolder(View itemView) {
            mHead = (ImageView) itemView.findViewById(R.id.img_head);
            mLevel = (ImageView) itemView.findViewById(R.id.img_level);
            mName = (TextView) itemView.findViewById(R.id.nick_name);
            mReadNum = (TextView) itemView.findViewById(R.id.book_num);
            mTVLevel = (TextView) itemView.findViewById(R.id.text_level);
            mTVReadNum2 = (TextView) itemView.findViewById(R.id.book_num_child);
        }

        public TextView getName() {
            return mName;
        }

        public void setName(TextView mName) {
            this.mName = mName;
        }

        public TextView getReadNum() {
            return mReadNum;
        }

        public void setReadNum(TextView mReadNum) {
            this.mReadNum = mReadNum;
        }

        public ImageView getLevel() {
            return mLevel;
        }

        public void setmLevel(ImageView mLevel) {
            this.mLevel = mLevel;
        }

        public ImageView getmHead() {
            return mHead;
        }

        public void setmHead(ImageView mHead) {
            this.mHead = mHead;
        }

        public TextView getmTVReadNum2() {
            return mTVReadNum2;
        }
    }
}

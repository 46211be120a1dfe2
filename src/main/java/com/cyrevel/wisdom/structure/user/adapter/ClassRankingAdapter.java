/*
 * Binds a list of reading-ranking entries into RecyclerView rows. Each row shows the user's name,
 * reading total, a circular avatar and a rank marker. The adapter keeps the list reference it was
 * given and reads it on every bind, so a caller that changes the list must notify the adapter
 * itself. onCreateViewHolder inflates a row and the nested holder looks up its views once.
 * onBindViewHolder then fills them by position, giving the first three rows a medal image and the
 * rest a numbered label.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;

import java.util.List;

public class ClassRankingAdapter extends RecyclerView.Adapter<ClassRankingAdapter.ViewHolder> {
    private Context context;
    private List<UserReadRankingBean> list;

    public ClassRankingAdapter(Context context, List<UserReadRankingBean> list) {

        this.context = context;
        this.list = list;

    }

    @Override
    public ClassRankingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_center_read_ranking, parent, false);
        ClassRankingAdapter.ViewHolder holder = new ClassRankingAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassRankingAdapter.ViewHolder holder, final int position) {
        // Position serves both as list index and as rank, so the list must already be in ranking
        // order; nothing here sorts it.
        UserReadRankingBean userReadRankingBean = list.get(position);
        holder.getName().setText(userReadRankingBean.getUserName());
        holder.getReadNum().setText(userReadRankingBean.getTotalReadingStr());
        TextView textView = holder.getmTVLevel();
        ImageView imageView = holder.getLevel();
        // Both visibilities are reset on every bind because a recycled holder may still carry the
        // state of an earlier row, for example a rank label left visible by row 5 when the holder
        // is reused for row 0.
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);

        // Rows 0, 1 and 2 each get their own medal image. Any other position shows its 1-based
        // rank as text, so position 7 displays "8", and the image view is hidden there even though
        // it still receives a drawable.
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


        // Glide shows the default photo while the avatar loads and also when loading fails, and
        // crops the bitmap to a circle. Loading into the holder's view lets Glide replace a
        // request still pending from the holder's previous binding.
        Glide.with(context)
                .load(userReadRankingBean.getLogoUrl())
                .placeholder(R.drawable.uc_default_photo)
                .error(R.drawable.uc_default_photo)
                .transform(new BitmapCircleTransformation(context))
                .into(holder.getmHead());


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind is requested and list.get is never reached.
        return list != null ? list.size() : 0;
    }

    /**
     * Caches the row's five child views so binding does not repeat findViewById. The setters swap
     * a cached view, but the adapter itself only calls the getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHead;
        private ImageView mLevel;
        private TextView mName;
        private TextView mReadNum;
        private TextView mTVLevel;

        public TextView getmTVLevel() {
            return mTVLevel;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            mHead = (ImageView) itemView.findViewById(R.id.img_head);
            mLevel = (ImageView) itemView.findViewById(R.id.img_level);
            mName = (TextView) itemView.findViewById(R.id.nick_name);
            mReadNum = (TextView) itemView.findViewById(R.id.book_num);
            mTVLevel = (TextView) itemView.findViewById(R.id.text_level);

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
    }
}

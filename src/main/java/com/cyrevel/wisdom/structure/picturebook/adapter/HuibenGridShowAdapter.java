/*
 * Fills a grid with picture-book covers loaded through Glide, which shows a default image while
 * loading or on error. Each cover can carry a corner badge for new or recommended books, a VIP
 * mask for books that are not free, and a gray overlay for school books that are not allowed. Only
 * covers without the overlay get the shared click listener passed in at construction.
 */
package com.cyrevel.wisdom.structure.picturebook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.util.List;

public class HuibenGridShowAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<PictureBookBean> mDataList;
    /**
     * Shared by all items and set once in the constructor.
     */
    private ScaleImageView.OnScaleViewClickListener onScaleViewCheckListener;

    public HuibenGridShowAdapter(Context context, List<PictureBookBean> dataList, ScaleImageView.OnScaleViewClickListener onScaleViewClickListener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.onScaleViewCheckListener = onScaleViewClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_huiben_grid_show_picture,
                parent, false);
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; child views
        // are looked up again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScaleImageView imageView = (ScaleImageView) holder.itemView.findViewById(R.id.book_img);
        ScaleImageView vipMask = (ScaleImageView) holder.itemView.findViewById(R.id.vip_img);
        ImageView maskImage = (ImageView) holder.itemView.findViewById(R.id.book_mark);
        View grayView = holder.itemView.findViewById(R.id.free_state);
        PictureBookBean pictureBookBean = mDataList.get(position);
        Glide.with(mContext).load(pictureBookBean.getBookIcon())
                .placeholder(R.drawable.default_book_image)
                .error(R.drawable.default_book_image)
                .centerCrop()
                .into(imageView);
        // New takes priority over recommended: a book with isNew 1 and recommend 1 gets the new
        // badge.
        if (pictureBookBean.getIsNew() == 1 || pictureBookBean.getRecommend() == 1) {
            maskImage.setVisibility(View.VISIBLE);
            if (pictureBookBean.getIsNew() == 1) {
                maskImage.setImageResource(R.mipmap.icon_book_new);
            } else {
                maskImage.setImageResource(R.mipmap.icon_book_recommend);
            }
            // The cast requires the badge's parent to be a RelativeLayout; the added rule pins the
            // badge to the parent's right edge.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskImage.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            maskImage.setLayoutParams(layoutParams);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            maskImage.setVisibility(View.INVISIBLE);
        }
        // Only isFree equal to 1 hides the mask; any other value, such as 0, shows it.
        if (pictureBookBean.getIsFree() == 1) {
            vipMask.setVisibility(View.GONE);
        } else {
            vipMask.setVisibility(View.VISIBLE);
        }
        // A school book with allowed 0 is covered by the gray view. In that case no object is
        // set on the cover in this bind and its click listener is cleared.
        if (pictureBookBean.getAllowed() == 0 && TextUtils.equals("school", pictureBookBean.getType())) {
            grayView.setVisibility(View.VISIBLE);
            imageView.setOnScaleViewClickListener(null);
        } else {
            grayView.setVisibility(View.GONE);
            imageView.setObject(pictureBookBean);
            imageView.setOnScaleViewClickListener(onScaleViewCheckListener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no items.
        return mDataList != null ? mDataList.size() : 0;
    }
}

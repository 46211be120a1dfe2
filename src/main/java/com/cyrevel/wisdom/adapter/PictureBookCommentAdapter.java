/*
 * Renders picture-book comments, one per row. Each row shows the author's avatar, or a default
 * drawable when the logo URL is empty, along with the name, the comment text, a relative creation
 * time and five star images set from the score. The current user's id is read once at
 * construction. Each row compares it with the comment's user id, so the delete button shows only
 * on the user's own comments. Tapping delete reports the comment id and the row position to the
 * OnDelClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.CommentStarUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookCommentBean;

import java.util.List;

public class PictureBookCommentAdapter extends RecycleCommonAdapter<PictureBookCommentBean> {
    /**
     * Drawable ids for the full, empty and half stars. The -1 defaults are replaced in the
     * constructor before any bind.
     */
    private int introductionBookLeafs = -1, introductionBookLeafn = -1, introductionBookLeafh = -1;
    private OnDelClickListener onDelClickListener;
    private String userId;

    public PictureBookCommentAdapter(Context context, List<PictureBookCommentBean> pictureBookCommentBeanList) {
        super(context, pictureBookCommentBeanList);
        introductionBookLeafs = R.drawable.introduction_book_star_4x3;
        introductionBookLeafn = R.drawable.introduction_book_star_empty_4x3;
        introductionBookLeafh = R.drawable.introduction_book_half_star_4x3;
        // Captured once from the application's user module, so a change of signed-in user is only
        // reflected by a newly built adapter.
        userId = WisDomApplication.getInstance().getUserModule().getUserId();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_picture_book_comment_item;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, PictureBookCommentBean data) {
        if (!TextUtils.isEmpty(data.getLogoUrl())) {
            ImageLoader.loadImage(holder.getSimpleDraweeView(R.id.userPhoto), data.getLogoUrl());
        } else {
            ImageLoader.loadDrawable(holder.getSimpleDraweeView(R.id.userPhoto), R.drawable.default_user_photo);
        }
        holder.setText(R.id.userName, CommonUtils.nullToString(data.getUserName()));
        holder.setText(R.id.userComment, CommonUtils.nullToString(data.getContent()));
        holder.setText(R.id.userCommentDate, CommonUtils.nullToString(CommonUtils.dateDifferent(data.getCreateTime())));

        // The empty star id is passed first, then the full one, then the half one.
        CommentStarUtils.showStar(introductionBookLeafn, introductionBookLeafs, introductionBookLeafh,
                data.getScore(), holder.getImageView(R.id.book_star_1), holder.getImageView(R.id.book_star_2),
                holder.getImageView(R.id.book_star_3), holder.getImageView(R.id.book_star_4),
                holder.getImageView(R.id.book_star_5));


        TextView del = holder.getTextView(R.id.user_comment_del);
        // The position is stored as a tag and read back from the view at click time. It is then
        // checked against the current list size, so a stale tag past the end is ignored. For
        // example, tag 5 with 5 items fails 5 >= 6 and nothing is reported.
        del.setTag(position);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelClickListener != null) {
                    int position = (int) v.getTag();
                    if (commonDataList.size() >= position + 1) {
                        PictureBookCommentBean pictureBookCommentBean = commonDataList.get(position);
                        onDelClickListener.onDel(pictureBookCommentBean.getId(), position);
                    }
                }
            }
        });
        // The bean's user id is turned into a string by concatenation so it can be compared with
        // the stored id. userId is the receiver here, so it must be non-null.
        if (userId.equals(data.getUserId() + "")) {
            del.setVisibility(View.VISIBLE);
        } else {
            del.setVisibility(View.GONE);
        }
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public interface OnDelClickListener {
        void onDel(long id, int position);
    }
}

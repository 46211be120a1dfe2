/*
 * Shows one grid cell per BookAuthorityBean, using locked or unlocked background and state
 * drawables chosen from the bean's allowed flag, plus the class name. Taps on a cell are passed to
 * the listener given to setListener, if one has been set.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.BookAuthorityBean;

import java.util.List;

public class PictureBookAuthorizationGridAdapter extends RecycleCommonAdapter<BookAuthorityBean> {
    private OnBookAuthorityListener listener;

    public PictureBookAuthorizationGridAdapter(Context context, List<BookAuthorityBean> userAuthenticationBeanList) {
        super(context, userAuthenticationBeanList);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_book_authority_item;
    }

    public void setListener(OnBookAuthorityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, int position, BookAuthorityBean data) {
        // Only an allowed value of exactly 0 gets the locked drawables; any other value, negative
        // ones included, gets the unlocked pair.
        if (data.getAllowed() == 0) {
            holder.getRelativeLayoutView(R.id.class_view).setBackgroundResource(R.drawable.book_class_locked);
            holder.getImageView(R.id.class_state).setImageResource(R.drawable.book_class_locked_image);
        } else {
            holder.getRelativeLayoutView(R.id.class_view).setBackgroundResource(R.drawable.book_class_unlock);
            holder.getImageView(R.id.class_state).setImageResource(R.drawable.book_class_unlock_image);
        }

        holder.getTextView(R.id.class_name).setText(data.getClassName());
        // The click listener is set again on each bind so the lambda captures this row's bean. The
        // listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.getRelativeLayoutView(R.id.class_view).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(data);
            }
        });
    }

    public interface OnBookAuthorityListener {
        void onItemClick(BookAuthorityBean bookAuthorityBean);
    }
}

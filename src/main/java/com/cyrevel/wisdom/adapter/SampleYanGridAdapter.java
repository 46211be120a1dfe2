/*
 * Binds SampleBean items as video cards, where the bean's content string is a video URL. A
 * background task builds a thumbnail bitmap from it, sized to the image view. Each bind tags the
 * image view with its own task, and a finished task draws its bitmap only if it is still the
 * view's tag, so a recycled view is not given an older row's thumbnail. An edit flag toggles a
 * delete overlay on every card, and taps on the image go to the inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.MyThumbnailUtils;
import com.cyrevel.wisdom.bean.SampleBean;

import java.util.List;

public class SampleYanGridAdapter extends RecycleCommonAdapter {
    private final Context context;
    private final List<SampleBean> list;
    private boolean isEditState = false;

    public SampleYanGridAdapter(Context context, List<SampleBean> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    protected void bindData(final RecycleCommonViewHolder holder, final int position, Object item) {
        final SampleBean sublistEntity = (SampleBean) item;
        holder.getTextView(R.id.wo_yan_item_title).setText(sublistEntity.getTitle());
        final String videoUrl = sublistEntity.getContent();
        final ImageView imageView = holder.getImageView(R.id.wo_yan_imageview);
        // The sizes are read at bind time, and a view that has not been laid out yet reports 0 for
        // both; those values are what the thumbnail call receives.
        final int measuredWidth = imageView.getMeasuredWidth();
        final int measuredHeight = imageView.getMeasuredHeight();

        // Build the video thumbnail off the main thread
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Bitmap videoThumbnail = MyThumbnailUtils.createVideoThumbnail(videoUrl, measuredWidth, measuredHeight);
                return videoThumbnail;
            }

            @Override
            protected void onPostExecute(Object o) {
                Bitmap videoThumbnail = (Bitmap) o;
                // Runs on the main thread, so it may touch the ImageView captured in this bind
                // call, but only while the view still belongs to this bind.
                if (imageView.getTag(R.id.wo_yan_imageview) != this) {
                    return;
                }
                imageView.setImageBitmap(videoThumbnail);
            }
        };
        // The tag is set before execute, so onPostExecute compares against this bind's task. If
        // the same view is rebound, for example from row 5 to row 12 before row 5's thumbnail is
        // ready, row 12's task replaces the tag and row 5's task returns without drawing.
        imageView.setTag(R.id.wo_yan_imageview, asyncTask);
        asyncTask.execute();
        holder.getTextView(R.id.wo_yan_item_data).setText(sublistEntity.getCreateTime());

        // Both branches are needed because holders are recycled between rows.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }
        // The click target is the image view itself, not a surrounding card.
        holder.setClickListener(R.id.wo_yan_imageview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.fragment_wo_yan_item;
    }

    /**
     * Rebinding every row also starts a fresh thumbnail task for each row that gets bound.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }
}

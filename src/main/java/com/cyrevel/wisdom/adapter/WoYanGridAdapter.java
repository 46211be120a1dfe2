/*
 * Binds SublistEntity items into grid cells whose image is a video thumbnail, built off the main
 * thread from the item's content string. Each bind starts an AsyncTask and records it as a tag on
 * the ImageView. When the task finishes, it sets its bitmap only if it is still the view's latest
 * task. An edit flag shows or hides each cell's delete view, setEditState rebinds every cell, and
 * a tap on the image passes the bound position to the inherited onItemClickListener.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.MyThumbnailUtils;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;

import java.util.List;

public class WoYanGridAdapter extends RecycleCommonAdapter {

    private final List<ReadingWoDeBean.ResultEntity.SublistEntity> list;
    private final String type;
    private final Context context;
    private boolean isEditState = false;

    public WoYanGridAdapter(Context context, List<ReadingWoDeBean.ResultEntity.SublistEntity> list, String type) {
        super(context, list);
        this.list = list;
        this.type = type;
        this.context = context;

    }


    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, Object data) {
        ReadingWoDeBean.ResultEntity.SublistEntity sublistEntity = (ReadingWoDeBean.ResultEntity.SublistEntity) data;

        holder.getTextView(R.id.wo_yan_item_title).setText(sublistEntity.getTitle());
        // The content field is treated as the video location that the thumbnail is made from.
        final String videoUrl = sublistEntity.getContent();
        final ImageView imageView = holder.getImageView(R.id.wo_yan_imageview);
        // The view's measured size is read at bind time, before the task runs, and the thumbnail
        // is requested at that size. A view that has not been measured yet reports 0.
        final int measuredWidth = imageView.getMeasuredWidth();
        final int measuredHeight = imageView.getMeasuredHeight();

        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Bitmap doInBackground(Object[] params) {
                Bitmap BImage = MyThumbnailUtils.createVideoThumbnail(videoUrl, measuredWidth, measuredHeight);
                return BImage;
            }

            @Override
            protected void onPostExecute(Object o) {
                Bitmap BImage = (Bitmap) o;

                // A later bind of the same ImageView replaces the tag with its own task. An older
                // task then finds a different tag and discards its bitmap, so a reused cell never
                // shows the thumbnail of the item it held before.
                if (imageView.getTag(R.id.wo_yan_imageview) != this) {
                    return;
                }
                imageView.setImageBitmap(BImage);
            }
        };
        // The tag is set before execute so that the check in onPostExecute always compares against
        // this task. R.id.wo_yan_imageview serves only as the tag key.
        imageView.setTag(R.id.wo_yan_imageview, asyncTask);
        asyncTask.execute();


        // Both branches are needed because a reused cell keeps whatever visibility its previous
        // bind left.
        if (isEditState) {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.VISIBLE);
        } else {
            holder.getRelativeLayoutView(R.id.my_work_delete_view).setVisibility(View.GONE);
        }

        holder.getTextView(R.id.wo_yan_item_data).setText(sublistEntity.getCreateTime());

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
     * notifyDataSetChanged rebinds every cell, which also starts a new thumbnail task for each
     * visible video cell.
     */
    public void setEditState(boolean isEditState) {
        this.isEditState = isEditState;
        notifyDataSetChanged();
    }

}

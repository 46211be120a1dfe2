/*
 * Binds a grid of post attachments, showing a thumbnail for images and a fixed icon for audio and
 * video. Taps on a cell go to a listener together with the whole attachment list.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;

import java.io.File;
import java.util.List;

public class AttachGridAdapter extends RecycleCommonAdapter<AttachBean> {

    private boolean showFileDes = false;
    private int attachSize = 0;
    private OnCirclePostAttachClickListener onCirclePostAttachClickListener;
    private int width;

    public AttachGridAdapter(Context context, List<AttachBean> list, boolean showFileDes, int attachSize, OnCirclePostAttachClickListener onCirclePostAttachClickListener) {
        super(context, list);
        this.showFileDes = showFileDes;
        this.attachSize = attachSize;
        this.onCirclePostAttachClickListener = onCirclePostAttachClickListener;
        // Resolves the attach size dimension to pixels for the device's density.
        width = context.getResources().getDimensionPixelSize(R.dimen.default_attach_size);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder viewHolder, final int position, AttachBean item) {
        SimpleDraweeView attachImage = viewHolder.getSimpleDraweeView(R.id.attach_image_view);
        String fileType = item.getFileType();
        // Switching on a String calls hashCode, so a null fileType throws NullPointerException.
        // Any type other than the three cases leaves the recycled view showing whatever it last
        // loaded.
        switch (fileType) {
            case "image":
                // Web attachments load from their URL and local ones from the file at their
                // storage path; both are center-cropped to fill the cell.
                if (item.isWebUrl()) {
                    Glide.with(context).load(item.getUrl()).centerCrop().into(attachImage);
                } else {
                    Glide.with(context).load(new File(item.getFileSdCardPath())).centerCrop().into(attachImage);
                }
                break;

            case "sound":
                ImageLoader.loadDrawable(attachImage, R.drawable.icon_audio);
                break;
            case "video":
                ImageLoader.loadDrawable(attachImage, R.drawable.icon_video);
                break;
        }

        // A new listener replaces the old one on every bind, so a recycled cell always reports its
        // current position.
        attachImage.setOnClickListener(v -> {
            if (onCirclePostAttachClickListener != null) {
                // Passes the position captured at bind time plus the full list rather than the
                // single item.
                onCirclePostAttachClickListener.openAttachClick(position, commonDataList);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_attach_view_item;
    }
}

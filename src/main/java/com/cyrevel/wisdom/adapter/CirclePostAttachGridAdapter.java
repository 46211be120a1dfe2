/*
 * Binds each attachment to a grid cell. The cell shows a thumbnail chosen by file type, and
 * bindData first hides the overlay views so that checkUpLoadState can reveal only the ones the
 * current upload state needs. One shared isDelStyle flag switches every cell between open mode and
 * delete mode. In open mode a tap opens the attachment and a long press enters delete mode; in
 * delete mode the delete icon reports the attachment. setDelStyle rebinds all items so each cell
 * picks up the new mode, and callbacks go to the listener given at construction, which may be
 * null.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;

import java.util.List;

public class CirclePostAttachGridAdapter extends RecycleCommonAdapter<AttachBean> {

    /**
     * Used as both target width and target height when a local image file is decoded for the
     * thumbnail.
     */
    private int attachSize = 0;
    private boolean isDelStyle;
    private OnCirclePostAttachClickListener onCirclePostAttachClickListener;
    private int imageHeight;

    public CirclePostAttachGridAdapter(Context context, List<AttachBean> dataList, int attachSize, OnCirclePostAttachClickListener onCirclePostAttachClickListener) {
        super(context, dataList);
        this.attachSize = attachSize;
        this.onCirclePostAttachClickListener = onCirclePostAttachClickListener;
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final AttachBean data) {
        final SimpleDraweeView imageView = holder.getSimpleDraweeView(R.id.attachment_image);

        String fileType = data.getFileType();
        // The file type must not be null, because switching on a null String throws
        // NullPointerException; any type other than the three cases leaves the image view without
        // a new load.
        switch (fileType) {
            case "image":
                // A web URL is loaded as given, while a local file is decoded at attachSize by
                // attachSize pixels.
                if (data.isWebUrl())
                    ImageLoader.loadImage(imageView, data.getUrl());
                else
                    ImageLoader.loadFile(imageView, data.getFileSdCardPath(), attachSize, attachSize);
                break;
            case "video":
                ImageLoader.loadDrawable(imageView, R.drawable.icon_video);
                break;
            case "sound":
                ImageLoader.loadDrawable(imageView, R.drawable.icon_audio);
                break;
        }
        // These views are reset on every bind because holders are recycled, so a cell never keeps
        // overlays from the item it showed before.
        holder.getImageView(R.id.attachment_uploadfile_download).setVisibility(View.GONE);
        holder.getProgressBar(R.id.attachment_progress).setVisibility(View.GONE);
        holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.GONE);

        ImageView delImageView = holder.getImageView(R.id.del);
        if (isDelStyle) {
            delImageView.setVisibility(View.VISIBLE);
            // The position is kept as the view tag, but the delete callback itself passes the bean
            // captured here.
            delImageView.setTag(position);
            delImageView.setOnClickListener(v -> {
                if (onCirclePostAttachClickListener != null) {
                    onCirclePostAttachClickListener.onDeleteAttach(data);
                }
            });
            // Image taps are switched off in delete mode so only the delete icon reacts.
            imageView.setClickable(false);
        } else {
            delImageView.setVisibility(View.GONE);
            imageView.setOnClickListener(v -> {
                // The flag is read again at tap time because a listener set in an earlier bind
                // stays on the view until the next rebind.
                if (!isDelStyle && onCirclePostAttachClickListener != null) {
                    onCirclePostAttachClickListener.openAttachClick(position, commonDataList);
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press puts every cell into delete mode, and returning true consumes
                    // the press so no click follows it.
                    setDelStyle(true);
                    return true;
                }
            });
        }


        /**
         * 设置进度条
         */
        holder.getView(R.id.attachment_image_bard).setVisibility(View.GONE);
        holder.getTextView(R.id.attachment_progress_text).setVisibility(View.GONE);
        holder.getTextView(R.id.attachment_progress_text).setText("");

        /**
         * 校验上传状态
         */
        checkUpLoadState(data, holder);
    }

    /**
     * Compares fileState with fixed codes and only makes views visible, relying on bindData having
     * hidden them first. For -12 and -13 it shows the progress bar, its backdrop and the
     * percentage, so a progress of 45 reads "45%". -15 shows the error icon over the backdrop,
     * while -14 and -11 keep both icons hidden. -10 is rewritten on the bean itself, to -11 when
     * the URL is empty and to -14 otherwise, so later binds go through those branches instead.
     */
    public void checkUpLoadState(AttachBean attachBean, RecycleCommonViewHolder holder) {

        if (attachBean.getFileState() == -12) {
            holder.getTextView(R.id.attachment_progress_text).setVisibility(View.VISIBLE);
            holder.getView(R.id.attachment_image_bard).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.attachment_progress_text).setText(attachBean.getFileProgress() + "%");
            holder.getProgressBar(R.id.attachment_progress).setVisibility(View.VISIBLE);
        } else if (attachBean.getFileState() == -13) {
            holder.getTextView(R.id.attachment_progress_text).setVisibility(View.VISIBLE);
            holder.getView(R.id.attachment_image_bard).setVisibility(View.VISIBLE);
            holder.getProgressBar(R.id.attachment_progress).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.attachment_progress_text).setText(attachBean.getFileProgress() + "%");
        } else if (attachBean.getFileState() == -15) {
            holder.getView(R.id.attachment_image_bard).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.attachment_uploadfile_download).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.VISIBLE);
        } else if (attachBean.getFileState() == -14) {
            holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.attachment_uploadfile_download).setVisibility(View.INVISIBLE);
        } else if (attachBean.getFileState() == -11) {
            holder.getImageView(R.id.attachment_uploadfile_download).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
        } else if (attachBean.getFileState() == -10) {
            // TextUtils.isEmpty counts both null and "" as empty.
            if (TextUtils.isEmpty(attachBean.getUrl())) {
                attachBean.setFileState(-11);
                holder.getImageView(R.id.attachment_uploadfile_download).setVisibility(View.VISIBLE);
                holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
            } else {
                attachBean.setFileState(-14);
                holder.getImageView(R.id.attachment_uploadfile_error).setVisibility(View.INVISIBLE);
                holder.getImageView(R.id.attachment_uploadfile_download).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_circle_post_attach;
    }

    public void setDelStyle(boolean delStyle) {
        isDelStyle = delStyle;
        // Notifies the whole range so every visible cell rebinds with the new mode.
        notifyItemRangeChanged(0, commonDataList.size());
    }

    public boolean isDelStyle() {
        return isDelStyle;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}

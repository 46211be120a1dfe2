/*
 * Binds MyZuoPinBean items into rows of one of two layouts, text or picture, fixed for the
 * adapter's life by the type given to the constructor and meant to be picked with getType and
 * getLayoutId. The commentType value controls a trailing action icon, is passed to the click
 * listener, and can be swapped later with setTypeChanged, which rebinds every row. While binding,
 * convert may rewrite the bean itself: it unwraps JSON-array content to its first "url" and fills
 * in a missing title. Video rows load thumbnails asynchronously and use the image view's tag to
 * drop results for a row that has since been rebound. notifyDataDeleted removes rows and tells a
 * RemoveAllListener once the list is empty.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.asyncTask.LoadVideoThumbAsync;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowZuoPinAdapter extends BaseQuickAdapter<MyZuoPinBean, BaseViewHolder> {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PICTURE = 2;
    /**
     * 0 hides the action icon, 1 shows the delete icon, and any other value shows the share icon;
     * it is also reported as the type argument of onZuoPinClick.
     */
    private int commentType;
    private OnItemClickListener onItemClickListener;
    /**
     * Must agree with the layoutId passed in, as getLayoutId(type) gives, because convert reads
     * the same view id as a TextView or an ImageView depending on it.
     */
    private int type;
    private RemoveAllListener removeAllListener;

    public ShowZuoPinAdapter(@Nullable List<MyZuoPinBean> data, int layoutId, int type, int commentType, OnItemClickListener onItemClickListener) {
        super(layoutId, data);
        this.type = type;
        this.onItemClickListener = onItemClickListener;
        this.commentType = commentType;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyZuoPinBean item) {
        TextView textView = holder.getView(R.id.item_zuo_pin_title);
        TextView timeView = holder.getView(R.id.item_zuo_pin_time);
        timeView.setText(item.getCreateTime());
        FontUtils.setFontType(timeView);
        FontUtils.setFontType(textView);
        ImageView img = holder.getView(R.id.item_zuo_pin_content_3);

        if (commentType == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            int resId = commentType == 1 ? R.drawable.book_shelf_del : R.drawable.icon_zuopin_share;
            Glide.with(mContext).load(resId).into(img);
        }


        String content = item.getContent();
        // Only content that looks like a JSON array is parsed, e.g. [{"url":"a.mp4"}] becomes
        // a.mp4 and is written back to the item, so later binds skip parsing. An empty array
        // leaves content unchanged, and a malformed array or a first element without "url" throws
        // JSONException, which is printed while content stays as it was.
        if (!TextUtils.isEmpty(content) && content.startsWith("[") && content.endsWith("]")) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                if (jsonArray.length() != 0) {
                    JSONObject jsObject = new JSONObject(jsonArray.get(0).toString());
                    content = jsObject.getString("url");
                    item.setContent(content);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String title = item.getTitle();
        final int adapterPos = holder.getAdapterPosition();
        if (type == TYPE_TEXT) {
            TextView textContent = holder.getView(R.id.item_zuo_pin_content);
            textContent.setText(content);
            FontUtils.setFontType(textContent);
            if (TextUtils.isEmpty(title)) {
                // Default titles use the one-based position, so the row at position 0 gets the
                // prefix followed by 1; the title is stored in the bean, so it stays even if the
                // row later moves.
                item.setTitle("编一编" + (adapterPos + 1));
            }

        } else {
            ImageView imgItem = holder.getView(R.id.item_zuo_pin_content);
            ImageView imgPlay = holder.getView(R.id.item_zuo_pin_content_2);

            // Recycled holders keep the previous row's play overlay, so it is cleared here and
            // only video rows set it again.
            imgPlay.setImageDrawable(null);
            // Records which content this view now shows; the thumbnail callback in loadVideoThumb
            // compares against it.
            imgItem.setTag(R.id.item_zuo_pin_content, content);
            switch (item.getModeType()) {
                case "audio":
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    Glide.with(mContext).load(R.drawable.audio_play).into(imgItem);
                    if (TextUtils.isEmpty(title)) {
                        item.setTitle("录音" + (adapterPos + 1));
                    }
                    break;
                case "video":
                    loadVideoThumb(imgItem, content);
                    Glide.with(mContext).load(R.drawable.audio_play).into(imgPlay);
                    if (TextUtils.isEmpty(title)) {
                        item.setTitle("视频" + (adapterPos + 1));
                    }
                    break;
                // Any mode other than audio or video loads content directly as an image URL or
                // path.
                default:
                    Glide.with(mContext).load(content).into(imgItem);

                    if (TextUtils.isEmpty(title)) {
                        item.setTitle("图片" + (adapterPos + 1));
                    }
                    break;
            }

            // Modes ending in "image" get a white background behind the picture; audio, video and
            // other modes get a light blue one.
            if (item.getModeType().endsWith("image")) {
                imgItem.setBackgroundColor(Color.WHITE);
            } else {
                imgItem.setBackgroundColor(Color.parseColor("#D6EAF8"));
            }
            View scoreView = holder.getView(R.id.score_lin);
            // A score of zero or below hides the whole score block; e.g. a score of 85 shows 85
            // followed by the unit suffix.
            if (item.getScore() <= 0) {
                scoreView.setVisibility(View.GONE);
            } else {
                scoreView.setVisibility(View.VISIBLE);
                TextView score = holder.getView(R.id.score);
                FontUtils.setFontType(score);
                score.setText(item.getScore() + "分");
            }
        }
        // The click handler reads onItemClickListener and the adapter position at click time
        // rather than at bind time, so a later setOnItemClickListener applies to bound rows and
        // the position stays right after rows above are removed.
        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onZuoPinClick(item, commentType, holder.getAdapterPosition());
                }
            }
        });
        // Set last so the title includes any default assigned above.
        textView.setText(item.getTitle());
    }

    /**
     * The thumbnail is applied only if the file exists and the reported url is still the one the
     * view is bound to. A null context skips the load, and exceptions from Glide are printed and swallowed.
     */
    private void loadVideoThumb(ImageView imageView, String url) {
        new LoadVideoThumbAsync(imageView, new LoadVideoThumbAsync.OnGetVideoThumbListener() {
            @Override
            public void onGetVideoThumb(File file, String urlTemp) {
                if (file != null && file.exists() && TextUtils.equals((String) imageView.getTag(R.id.item_zuo_pin_content), urlTemp)) {
                    try {
                        if (mContext != null) {
                            Glide.with(mContext).load(file).into(imageView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute(url);
    }


    /**
     * Maps 0 to TYPE_TEXT and every other value, e.g. 3, to TYPE_PICTURE.
     */
    public static int getType(int type) {
        return type == 0 ? TYPE_TEXT : TYPE_PICTURE;
    }

    public static int getLayoutId(int type) {
        return type == TYPE_TEXT ? R.layout.item_zuo_pin_text : R.layout.item_zuo_pin_picture;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds all rows so the icon choice in convert and the type passed to clicks both take the
     * new value.
     */
    public void setTypeChanged(int commentType) {
        this.commentType = commentType;
        notifyDataSetChanged();
    }

    public void setOnRemoveAllListener(RemoveAllListener removeAllListener) {
        this.removeAllListener = removeAllListener;
    }

    /**
     * Ignores NO_POSITION and out-of-range positions, e.g. pos 3 on a three-item list does
     * nothing; the listener fires only when this call empties the list.
     */
    public void notifyDataDeleted(int pos) {
        if (pos != RecyclerView.NO_POSITION && mData.size() > pos) {
            mData.remove(pos);
            notifyItemRemoved(pos);
            if (mData.size() == 0 && removeAllListener != null) {
                removeAllListener.onRemoveAll();
            }
        }
    }

    public interface RemoveAllListener {
        void onRemoveAll();
    }

    public interface OnItemClickListener {
        void onZuoPinClick(MyZuoPinBean bean, int type, int position);
    }
}

/*
 * Fills a list of numbered page thumbnails for an image book. Each row shows a page image,
 * preferring a local file derived from the root path and falling back to the remote URL. When the
 * remote image loads, the decoded bitmap is written to that local path, so later rows for the page
 * load from disk. Row views are recycled through a ViewHolder stored as each view's tag.
 */
package com.cyrevel.wisdom.structure.read.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornevik.glideTransformatin.CacheImgTransformation;
import com.lornevik.utils.ImageUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.ImageBookPageBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;

import java.io.File;
import java.util.List;

/**
 * 阅读书籍的缩略图适配器
 */
public class ReadingBookThumbnailAdapter extends BaseAdapter {

    private static final String TAG = "ThumbnailAdapter";
    private Context mContext;

    private List<ImageBookPageBean> mBookPageBeanList;
    private String mRootPath;

    public ReadingBookThumbnailAdapter(Context context, String rootPath, List<ImageBookPageBean> bookPageBeans) {
        this.mContext = context;
        this.mBookPageBeanList = bookPageBeans;
        this.mRootPath = rootPath;

    }

    @Override
    public int getCount() {
        return mBookPageBeanList != null ? mBookPageBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mBookPageBeanList != null && position >= 0 && position < mBookPageBeanList.size() ? mBookPageBeanList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list offers no recycled view; the holder caches both
        // child views so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_book_thumbnail, parent, false);

            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        ImageBookPageBean imageBookPageBean = mBookPageBeanList.get(position);

        // The same derived path is checked for a cached copy and, when that copy is missing, is
        // where the transformation saves the downloaded bitmap.
        final String imgUrlTrans = imageBookPageBean.getImgUrlTrans(mRootPath);
        File file = new File(imgUrlTrans);

        if (file.exists()) {
            Glide.with(mContext)
                    .load(file)
                    .centerCrop()
                    .into(viewHolder.mSIVImg);
        } else {
            Glide.with(mContext)
                    .load(imageBookPageBean.getImageUrl())
                    .centerCrop()
                    .transform(new CacheImgTransformation(mContext, new CacheImgTransformation.OnGetBitmapListener() {
                        @Override
                        public void onGetBitmap(Bitmap bitmap) {
                            Log.i(TAG, "onGetBitmap: "+imgUrlTrans);
                            ImageUtils.saveBitmap(imgUrlTrans,bitmap);

                        }
                    }))
                    .into(viewHolder.mSIVImg);
        }
        // Labels are one-based, so position 0 shows as 1; the empty-string concatenation turns the
        // sum into text.
        viewHolder.mTVPos.setText(position + 1 + "");


        return convertView;
    }

    private static class ViewHolder {

        private ScaleImageView mSIVImg;
        private TextView mTVPos;

        public ViewHolder(View itemView) {
            mSIVImg = (ScaleImageView) itemView.findViewById(R.id.siv_img);
            mTVPos = (TextView) itemView.findViewById(R.id.tv_pos);
        }
    }

}

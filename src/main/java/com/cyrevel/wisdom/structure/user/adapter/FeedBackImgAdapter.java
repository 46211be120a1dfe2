/*
 * Shows picked feedback images as square thumbnails and lets the user delete them. A long press on
 * any thumbnail puts the adapter into delete state, which makes every row's delete icon visible on
 * the next redraw. Tapping a delete icon removes that entry and redraws. The list object passed in
 * is the one that gets mutated, so the caller sees deletions directly.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.AttachBean;

import java.io.File;
import java.util.List;

public class FeedBackImgAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {
    private Context mContext;
    private List<AttachBean> mDataList;
    private int width;

    private boolean isDelState;

    /**
     * A new width takes effect only on rows bound after the next redraw.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public FeedBackImgAdapter(Context context, List<AttachBean> dataList, int width) {

        mContext = context;
        mDataList = dataList;
        this.width = width;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
        ImageView imageViewDel = (ImageView) convertView.findViewById(R.id.img_del);
        LinearLayout imageViewClick = (LinearLayout) convertView.findViewById(R.id.img_click);
        // Delete-icon visibility follows the single shared flag, so all rows switch together.
        if (isDelState) {
            imageViewDel.setVisibility(View.VISIBLE);
        } else {
            imageViewDel.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Both sides use width, giving a square thumbnail; a width of 200 px yields 200 by 200.
        params.width = width;
        params.height = width;
        imageView.setLayoutParams(params);

        // The image is read from a local file path and center-cropped to fill the square.
        Glide.with(mContext).load(new File(mDataList.get(position).getFileSdCardPath())).centerCrop().into(imageView);

        // The position is stored on both clickable views so the shared listeners know which row
        // fired. The tags are rewritten on every bind because reused views change position.
        imageViewClick.setTag(position);
        imageViewDel.setTag(position);

        imageViewClick.setOnLongClickListener(this);
        imageViewDel.setOnClickListener(this);


        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        setDelState(true);
        notifyDataSetChanged();
        // Returning true consumes the long press.
        return true;
    }


    public void setDelState(boolean delState) {
        isDelState = delState;
    }

    @Override
    public void onClick(View v) {
        int pos = (int) v.getTag();
        // Removing an entry shifts later ones down by one, and notifyDataSetChanged rebinds every
        // row so the stored positions match again. Delete state stays on until setDelState(false)
        // is called.
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    public boolean getDelState() {
        return isDelState;
    }


}

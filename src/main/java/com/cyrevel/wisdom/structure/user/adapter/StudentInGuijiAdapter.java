/*
 * Shows students as rows with a name and a circle-cropped avatar, highlighting at most one row,
 * whose position is kept in mLastPos. Each row's background view carries its position as a tag and
 * sends clicks to the adapter's own onClick. That handler updates mLastPos, reports the student's
 * id and name to the listener, and redraws so getView moves the highlight. setCanClick can
 * suppress selection, and setLastPos presets the highlight without notifying anyone.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;

import java.util.ArrayList;

public class StudentInGuijiAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private ArrayList<StudentInfoBean> list;
    /**
     * -1 means no row is highlighted.
     */
    private int mLastPos = -1;
    private boolean canClick = true;
    private OnClickListener onClickListener;

    public StudentInGuijiAdapter(Context context, ArrayList<StudentInfoBean> mDataList) {
        this.mContext = context;
        list = mDataList;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the student's name rather than the bean; onClick casts the result to String.
        return list.get(position).getUserName();
    }

    public long getItemId(int position) {
        return list.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The holder is built once per inflated view and kept in its tag, so recycled views skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_center_detail_read_guiji_for_student, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        StudentInfoBean userReadRankingBean = list.get(position);

        viewHolder.mTVName.setText(userReadRankingBean.getUserName());

        Glide.with(mContext)
                .load(userReadRankingBean.getLogoUrl())
                .placeholder(R.drawable.uc_default_photo)
                .error(R.drawable.uc_default_photo)
                .transform(new BitmapCircleTransformation(mContext))
                .into(viewHolder.mIVHead);

        viewHolder.mLLBg.setTag(position);
        viewHolder.mLLBg.setOnClickListener(this);
        // Every row is first reset to the unselected style, because a recycled view may still
        // carry the highlight from another position.
        viewHolder.mLLBg.setBackgroundResource(0);
        viewHolder.mTVName.setTextColor(mContext.getResources().getColor(R.color.text_user_center_green));
        if (mLastPos == position) {
            viewHolder.mLLBg.setBackgroundResource(R.drawable.bg_read_guiji_student);
            viewHolder.mTVName.setTextColor(Color.WHITE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (canClick) {
            // Position stored by getView at bind time.
            int pos = (int) view.getTag();
            // Clicking the row that is already highlighted does nothing and sends no callback.
            if (pos != mLastPos) {
                mLastPos = pos;
                if (onClickListener != null) {
                    onClickListener.onClickPos(getItemId(pos), (String) getItem(pos));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes effect at the next getView; rows already on screen keep their look until the adapter
     * is refreshed.
     */
    public void setLastPos(int lastPos) {
        mLastPos = lastPos;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static class ViewHolder {

        private LinearLayout mLLBg;
        private ImageView mIVHead;
        private TextView mTVName;


        public ViewHolder(View itemView) {
            mLLBg = (LinearLayout) itemView.findViewById(R.id.bg_view);
            mIVHead = (ImageView) itemView.findViewById(R.id.img_head);
            mTVName = (TextView) itemView.findViewById(R.id.nick_name);

        }
    }

    public interface OnClickListener {
        public void onClickPos(long pos, String name);
    }
}

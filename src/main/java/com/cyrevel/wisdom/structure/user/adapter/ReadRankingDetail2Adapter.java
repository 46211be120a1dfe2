/*
 * Lists a student's reading details per book in ListView rows. Each row shows the cover, the
 * title, own and parent reading counts, a score, a work count and a correctness figure. Rows are
 * inflated once and reused through a ViewHolder kept in the view tag. Each count is shown with a
 * unit character appended, and getView turns the correct rate into a label.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;

import java.util.List;

public class ReadRankingDetail2Adapter extends BaseAdapter {
    private Context mContext;
    private List<StudentReadDetailBean> mList;

    public ReadRankingDetail2Adapter(Context context, List<StudentReadDetailBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_read_rangking_detai2, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Row content is taken by position from the list passed to the constructor.
        StudentReadDetailBean myReadingBean = mList.get(position);
        Glide.with(mContext).load(myReadingBean.getBookIcon()).into(viewHolder.bookImg);
        viewHolder.bookName.setText(myReadingBean.getBookName());
        // Each number is joined with a unit character to form the displayed text.
        viewHolder.selfRead.setText(myReadingBean.getOwnReading() + "次");
        viewHolder.parentRead.setText(myReadingBean.getParentReading() + "次");
        viewHolder.star.setText(myReadingBean.getWorkScore() + "颗");
        viewHolder.num.setText(myReadingBean.getWorkCount() + "个");
        viewHolder.num.setText(myReadingBean.getWorkCount() + "个");


        // In the normal case the rate is a fraction of 1. The values -2 and -1 are sentinels, each
        // mapped to its own fixed label instead of a percentage.
        float correctRate = myReadingBean.getCorrectRate();

        String result;
        if (correctRate == -2) {
            result = "无";
        } else if (correctRate == -1) {
            result = "未做";
        } else {
            // The rate is scaled to percent and truncated by the int cast, not rounded, so 0.856
            // becomes 85.6 and then "85%".
            correctRate = correctRate * 100;
            result = (int) correctRate + "%";
        }

        viewHolder.answerRadio.setText(result);

        return convertView;
    }

    /**
     * Public fields let getView write to the views directly.
     */
    public static class ViewHolder {
        public ImageView bookImg;
        public TextView bookName;
        public TextView selfRead;
        public TextView parentRead;
        public TextView star;
        public TextView num;
        public TextView answerRadio;

        public ViewHolder(View view) {
            bookImg = (ImageView) view.findViewById(R.id.book_image);
            bookName = (TextView) view.findViewById(R.id.book_name);
            selfRead = (TextView) view.findViewById(R.id.read_self_num);
            parentRead = (TextView) view.findViewById(R.id.read_parent_num);
            star = (TextView) view.findViewById(R.id.star);
            num = (TextView) view.findViewById(R.id.num);
            answerRadio = (TextView) view.findViewById(R.id.answer_radio);
        }
    }
}

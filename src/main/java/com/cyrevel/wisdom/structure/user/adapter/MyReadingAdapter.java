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
import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;

import java.util.List;

/**
 * One row per book in the user's own reading record. Same row layout and texts as
 * ReadRankingDetail2Adapter uses for a student's detail. The list is held by reference, so pages
 * appended to it show up after notifyDataSetChanged.
 */
public class MyReadingAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyReadingBean> mList;

    public MyReadingAdapter(Context context, List<MyReadingBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_read_rangking_detai2, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        MyReadingBean myReadingBean = mList.get(position);
        Glide.with(mContext).load(myReadingBean.getBookIcon()).into(viewHolder.bookImg);
        viewHolder.bookName.setText(myReadingBean.getBookName());
        viewHolder.selfRead.setText(myReadingBean.getOwnReading() + "次");
        viewHolder.parentRead.setText(myReadingBean.getParentReading() + "次");
        viewHolder.star.setText(myReadingBean.getWorkScore() + "颗");
        viewHolder.num.setText(myReadingBean.getWorkCount() + "个");

        // -2: the book has no questions; -1: not answered yet. Anything else is a fraction shown
        // as a whole percentage, cut not rounded: 0.857 gives "85%".
        float correctRate = myReadingBean.getCorrectRate();
        String result;
        if (correctRate == -2) {
            result = "无";
        } else if (correctRate == -1) {
            result = "未做";
        } else {
            result = (int) (correctRate * 100) + "%";
        }
        viewHolder.answerRadio.setText(result);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView bookImg;
        private TextView bookName;
        private TextView selfRead;
        private TextView parentRead;
        private TextView star;
        private TextView num;
        private TextView answerRadio;

        private ViewHolder(View view) {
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

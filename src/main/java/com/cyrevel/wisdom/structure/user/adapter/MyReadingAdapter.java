package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;

import com.cyrevel.wisdom.structure.user.bean.MyReadingBean;
import com.cyrevel.wisdom.structure.user.bean.StudentReadDetailBean;

import java.util.List;

/**
 * The user's own reading list, in the rows of a student's reading detail. The list is shared, not
 * copied, so rows added to it show after notifyDataSetChanged.
 */
public class MyReadingAdapter extends ReadRankingDetail2Adapter {

    @SuppressWarnings("unchecked")
    public MyReadingAdapter(Context context, List<MyReadingBean> list) {
        super(context, (List<StudentReadDetailBean>) (List<?>) list);
    }
}

/*
 * Lays out attachment items in a grid and sizes itself to show every row without scrolling. The
 * column count is 70% of the screen width divided by the attachment cell size from resources, and
 * the height is the row count times that same cell size. The adapter is built on the first
 * setAttachList call and reused after that, so later calls only swap its data.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.wisdom.adapter.AttachGridAdapter;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.im.OnCirclePostAttachClickListener;

import java.util.List;

public class AttachRecyclerView extends RecyclerView {
    private AttachGridAdapter attachGridAdapter;

    public AttachRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttachList(Context context, List<AttachBean> attachBeanList, boolean showFileDes, OnCirclePostAttachClickListener onCirclePostAttachClickListener) {
        int attachSize = getResources().getDimensionPixelSize(R.dimen.default_attach_size);
        // Only the first call's showFileDes flag and click listener reach the adapter; later calls
        // keep them.
        if (attachGridAdapter == null) {
            attachGridAdapter = new AttachGridAdapter(context, attachBeanList, showFileDes, attachSize, onCirclePostAttachClickListener);
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int number = (int) (AutoLayoutConifg.getInstance().getScreenWidth() * 0.7f / attachSize);
        setLayoutManager(new GridLayoutManager(context, number));
        // Rows are the item count divided by the column count, rounded up; for example, 7 items in
        // 3 columns give 3 rows, so the height is 3 × attachSize.
        layoutParams.height = ((attachBeanList.size() % number == 0 ? attachBeanList.size() / number : attachBeanList.size() / number + 1)) * attachSize;
        setAdapter(attachGridAdapter);
        attachGridAdapter.setData(attachBeanList);
    }

}

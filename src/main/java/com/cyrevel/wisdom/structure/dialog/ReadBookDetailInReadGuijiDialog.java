/*
 * Pop-up that lists the given strings in a ListView, with its first child moved right by a
 * caller-given margin and closed by a tap on the background.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

public class ReadBookDetailInReadGuijiDialog extends Dialog {
    private PercentRelativeLayout mRootView;

    public ReadBookDetailInReadGuijiDialog(@NonNull Context context, int leftMargin, List<String> dataList) {
        super(context, R.style.dialog2);
        mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_read_book_detail, null);
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, PercentRelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(mRootView, layoutParams);
        // The cast relies on the percent layout's params extending RelativeLayout's. The margin is
        // set in the constructor, before show, so the first layout pass already uses it.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRootView.getChildAt(0).getLayoutParams();
        layoutParams1.leftMargin = leftMargin;
        ListView listView = (ListView) mRootView.findViewById(R.id.list_view);
        // Each string fills the R.id.text view inside one item_list_view_book_detail row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.item_list_view_book_detail, R.id.text, dataList);
        listView.setAdapter(arrayAdapter);
        mRootView.setOnClickListener(view -> dismiss());
    }
}

/*
 * Shows a popup list of classes placed at given pixel offsets over the screen. It inflates a
 * layout and moves that layout's first child with margins. It fills the list with names made from
 * the class entries. Tapping a row passes that entry to the listener, unless its class id matches
 * the current selection, and the dialog then closes. Tapping the background outside the panel
 * closes the dialog too.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDialog extends Dialog {
    /**
     * Root of the inflated layout; its first child is the visible panel that the margins move.
     */
    private PercentRelativeLayout mRootView;


    /**
     * left and top are pixel offsets for the panel; clicks look rows up in dataList by position,
     * so its order must match the adapter rows.
     */
    public SpinnerDialog(@NonNull Context context, int left, int top, List<UserModule.ClassInfoListBean> dataList, UserModule.ClassInfoListBean classInfoListBean, OnSpinnerSelectListener listener) {
        super(context, R.style.dialog2);
        mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.spinner_layout, null);
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mRootView, layoutParams);
        // The margins are written into the child's existing params object before the dialog is
        // first laid out, so they apply on the first layout.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRootView.getChildAt(0).getLayoutParams();
        layoutParams1.leftMargin = left;
        layoutParams1.topMargin = top;
        ListView listView = mRootView.findViewById(R.id.list_view);
        // Row text comes from DataTransUtils in dataList order, which keeps each position aligned
        // with its entry.
        ArrayList<String> list = DataTransUtils.classInfoTransToStringList(dataList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_list_view_book_detail, android.support.v4.R.id.text, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            UserModule.ClassInfoListBean temp = dataList.get(position);
            // Example: the current selection has class id "3" and the tapped row also has id "3",
            // so no callback fires and the dialog just closes; a null current selection means
            // every tap notifies.
            if (classInfoListBean != null && temp.getClassId().equals(classInfoListBean.getClassId())) {

            } else {
                if (listener != null) {
                    listener.onSelect(temp);
                }
            }
            dismiss();
        });

        // The root fills the dialog, so taps outside the list land here and close it.
        mRootView.setOnClickListener((View v) -> dismiss());
    }

    public interface OnSpinnerSelectListener {
        void onSelect(UserModule.ClassInfoListBean classInfo);
    }


}

/*
 * Builds a popup list in code from generic ISpinnerData items at a given offset and width. A
 * full-size LinearLayout uses left and top as padding, which shifts a fixed-width ListView to that
 * spot. Each row shows an item's getContent text. A tap compares tags with the current item: a
 * different tag sends the tapped item's getObject() to the listener, and a matching tag sends
 * nothing. The dialog closes after every row tap and after any tap on the surrounding area.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrevel.minxue.read.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SpinnerNormalDialog extends Dialog {

    /**
     * width is the list width in pixels; left and top become root padding rather than margins.
     */
    public SpinnerNormalDialog(@NonNull Context context, int left, int top, int width, List<ISpinnerData> dataList, ISpinnerData data, OnSpinnerSelectListener listener) {
        super(context, R.style.dialog2);
        LinearLayout mRootView = new LinearLayout(context);
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(mRootView, layoutParams);
        mRootView.setPadding(left, top, 0, 0);
        ListView listView = new ListView(context);
        mRootView.addView(listView);
        // addView without params gives the child LinearLayout default params, which is why this
        // cast holds before the width is overridden.
        LinearLayout.LayoutParams listViewLayoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listViewLayoutParams.width = width;
        listView.setLayoutParams(listViewLayoutParams);
        listView.setBackgroundResource(R.drawable.bg_spinner_normal);
        // The dp10 dimension, converted to pixels, pads all four sides inside the list's
        // background.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dp10);
        listView.setPadding(padding, padding, padding, padding);
        ArrayList<String> list = spinnerDataListToStringList(dataList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_list_view_book_detail_width_line, android.support.v4.R.id.text, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ISpinnerData clickData = dataList.get(position);
                // TextUtils.equals counts two null tags as equal, so if both tags are null the tap
                // closes the dialog without notifying.
                if (data != null && TextUtils.equals(clickData.getTag(), data.getTag())) {

                } else {
                    if (listener != null) {
                        // The listener gets the item's getObject() result, not the clicked wrapper
                        // itself.
                        listener.onSelect(clickData.getObject());
                    }
                }
                dismiss();
            }
        });

        mRootView.setOnClickListener((View v) -> {
            dismiss();
        });
    }

    /**
     * A null dataList yields an empty list and so an empty ListView; otherwise the rows follow the
     * input order.
     */
    private ArrayList<String> spinnerDataListToStringList(List<ISpinnerData> dataList) {
        ArrayList<String> list = new ArrayList<>();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                list.add(dataList.get(i).getContent());
            }
        }
        return list;
    }

    /**
     * Items supply row text (getContent), an identity tag compared against the current selection
     * (getTag), and the value handed to the listener (getObject).
     */
    public interface ISpinnerData {
        String getContent();

        String getTag();

        ISpinnerData getObject();
    }

    public interface OnSpinnerSelectListener {
        void onSelect(ISpinnerData classInfo);
    }


}

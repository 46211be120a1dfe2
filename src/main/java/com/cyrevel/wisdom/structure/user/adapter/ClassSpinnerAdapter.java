/*
 * Supplies a Spinner with class names, styling the closed display and the drop-down rows
 * differently from one inflated layout. getView and getDropDownView both delegate to setView and
 * pass a flag that picks the styling. Text size is read once in the constructor and applied in
 * pixels to every row.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;

import java.util.List;

public class ClassSpinnerAdapter implements SpinnerAdapter {
    private Context context;

    private List<UserModule.ClassInfoListBean> listBeen;
    private int textSize;
    private int paddingHeight;
    public ClassSpinnerAdapter(Context context, List<UserModule.ClassInfoListBean> listBeen) {
        this.context = context;
        this.listBeen = listBeen;
        // getDimensionPixelSize already yields whole pixels, which is why setView applies the size
        // with COMPLEX_UNIT_PX. The same pixel value also becomes each drop-down row's vertical
        // margin.
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_spinner);
        this.paddingHeight = textSize;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getCount() {
        return listBeen != null ? listBeen.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner shows the selected class, so it passes true to get the closed
        // styling.
        return setView(position, convertView, parent, true);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows pass false, so they get extra margins instead of the closed styling.
        return setView(position, convertView, parent, false);
    }

    private View setView(int position, View convertView, ViewGroup parent, boolean isClose) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_class_info, parent, false);
        }
        // The text view is found by the support library's text id, so the row layout must use that
        // id.
        TextView textView = (TextView) convertView.findViewById(android.support.v4.R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Only the closed view gets the custom font, the green colour, the spinner background and
        // a visible arrow.
        if (isClose) {//收起状态
            FontUtils.setFontType(textView);
            textView.setTextColor(context.getResources().getColor(R.color.text_user_center_green));
            convertView.setBackgroundResource(R.drawable.style_spinner_class);
            View imageView = convertView.findViewById(R.id.arrow);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // The cast requires the text view's parent in the layout to be a RelativeLayout;
            // otherwise it throws ClassCastException. With a text size of 30 px, for instance,
            // each drop-down row gets 30 px above and below its text.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.topMargin = paddingHeight;
            params.bottomMargin = paddingHeight;
            textView.setLayoutParams(params);
        }
        UserModule.ClassInfoListBean classInfoListBean = listBeen.get(position);
        textView.setText(classInfoListBean.getClassName());
        return convertView;
    }


}

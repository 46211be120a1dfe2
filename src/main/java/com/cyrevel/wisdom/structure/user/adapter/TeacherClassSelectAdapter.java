/*
 * Presents teacher classes as a single-choice list of radio buttons, keeping the chosen bean in
 * selectedBean and its checked button in lastRadio. onCheckedChanged unchecks the previous button,
 * records the new one and reports the class to the listener. The first getView call checks its own
 * row, so the first bound class becomes selected and reported without any user action. The
 * listener is called without a null check, so setOnItemClickListener must be called before the
 * list is first shown.
 */
package com.cyrevel.wisdom.structure.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

public class TeacherClassSelectAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;
    private ArrayList<TeacherClassBean> list;
    private OnClickClassListener onClickListener;

    private RadioButton lastRadio;
    /**
     * Compared by reference, so a list rebuilt with new bean objects shows nothing checked until
     * one is picked again.
     */
    private TeacherClassBean selectedBean;
    private boolean isFirst = true;

    public TeacherClassSelectAdapter(Context context, ArrayList<TeacherClassBean> mDataList) {
        this.mContext = context;
        list = mDataList;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; the class id is available through getItemId.
        return null;
    }

    public long getItemId(int position) {
        return list.get(position).getClassId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.radio_button_for_select_book, parent, false);
        }
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);

        TeacherClassBean userReadRankingBean = list.get(position);

        radioButton.setTag(userReadRankingBean);
        // Detached first so restoring a recycled button's checked state does not fire
        // onCheckedChanged.
        radioButton.setOnCheckedChangeListener(null);
        radioButton.setChecked(userReadRankingBean == selectedBean);
        if (userReadRankingBean == selectedBean) {
            // A recycled button may be the one lastRadio pointed at for another row, so it is
            // recaptured for whichever row now holds the selection.
            lastRadio = radioButton;
        }
        // The listener is attached before the first bind's setChecked(true) below, so that
        // initial check is reported.
        radioButton.setOnCheckedChangeListener(this);
        radioButton.setText(userReadRankingBean.getClassName());
        FontUtils.setFontType(radioButton);
        if (isFirst) {
            radioButton.setChecked(true);
            isFirst = false;
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Uncheck events are ignored, including the one the lastRadio.setChecked(false) call below
        // triggers.
        if (b) {
            if (lastRadio != null) {
                lastRadio.setChecked(false);
            }
            lastRadio = (RadioButton) compoundButton;
            // Setting an already checked button to checked does not notify again, since
            // CompoundButton reports only real changes.
            lastRadio.setChecked(true);
            TeacherClassBean teacherClassBean = (TeacherClassBean) compoundButton.getTag();
            selectedBean = teacherClassBean;
            onClickListener.onClickClass(teacherClassBean);
        }
    }

    public void setOnItemClickListener(OnClickClassListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickClassListener {
        public void onClickClass(TeacherClassBean teacherClass);
    }
}

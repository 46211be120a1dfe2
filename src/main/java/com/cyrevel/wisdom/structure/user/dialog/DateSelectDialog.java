/*
 * Shows a two-level time-period picker. It opens with four level-1 entries (week, month, quarter,
 * year). Tapping one of these replaces the list contents with DateSelectTool's level-2 periods for
 * that choice, in reversed order. Tapping a level-2 entry sends its text and year, season, month
 * and week to the listener and closes the dialog. Both levels live in the one mDataBeanList, which
 * setData refills in place. Tapping the root view also closes the dialog.
 */
package com.cyrevel.wisdom.structure.user.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.R;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.user.adapter.DateSelectAdapter;
import com.cyrevel.wisdom.structure.user.manager.DateSelectTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * case  选择时间段dialog
 */
public class DateSelectDialog extends BaseDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "dateSelectDialog";
    private TextView mTitle;
    private DateSelectAdapter mDateSelectAdapter;
    /**
     * 可选择的列表信息
     */
    private ListView mLVDate;
    private List<DataBean> mDataBeanList;
    private OnDateSelectListener onDateSelectListener;

    public DateSelectDialog(@NonNull Context context) {
        super(context, com.cyrevel.minxue.read.R.layout.dialog_select_date, com.cyrevel.minxue.read.R.style.dialog);
        mTitle = (TextView) findViewById(R.id.title);
        mLVDate = (ListView) findViewById(com.cyrevel.minxue.read.R.id.content_list);
        // getDefaultData also stores the list it builds in mDataBeanList; setData later clears and
        // refills that field, so the constructor must run it before any other call.
        mDateSelectAdapter = new DateSelectAdapter(context, getDefaultData());
        mLVDate.setAdapter(mDateSelectAdapter);
        mLVDate.setOnItemClickListener(this);
        findViewById(com.cyrevel.minxue.read.R.id.root_view).setOnClickListener(this);
    }

    /**
     * The four entries are added in order, so positions 0 to 3 line up with the switch cases in
     * onItemClick.
     */
    private List<DataBean> getDefaultData() {
        mDataBeanList = new ArrayList<>();
        DataBean dataBean1 = new DataBean("选择周", "1", 1);
        DataBean dataBean2 = new DataBean("选择月", "2", 1);
        DataBean dataBean3 = new DataBean("选择季度", "3", 1);
        DataBean dataBean4 = new DataBean("选择年", "4", 1);
        mDataBeanList.add(dataBean1);
        mDataBeanList.add(dataBean2);
        mDataBeanList.add(dataBean3);
        mDataBeanList.add(dataBean4);
        return mDataBeanList;
    }

    /**
     * Empties the current list and copies in the new entries, then tells the adapter that the data
     * changed.
     */
    public void setData(List<DataBean> dataList) {
        mDataBeanList.removeAll(mDataBeanList);
        mDataBeanList.addAll(dataList);
        mDateSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the current list contents, so the same position means a different
        // entry after the list has been swapped to level 2.
        DataBean dataBean = mDataBeanList.get(position);
        // Level 2 marks a concrete period. Level-1 entries, and any level other than 2, go to the
        // else branch.
        if (dataBean.getLevel() == 2) {
            String string = dataBean.toString();
            Log.i(TAG, "onItemClick: " + string);
            if (onDateSelectListener != null) {
                onDateSelectListener.onDateSelect(dataBean.getContent(), dataBean.getYear(), dataBean.getSeason(), dataBean.getMonth(), dataBean.getWeek());
            }
            // The dialog closes even when no listener is set.
            dismiss();

        } else {
            List<DataBean> dataBeanList = new ArrayList<>();
            // Example: tapping "选择月" at position 1 loads DateSelectTool.getMonth(). A position
            // outside 0 to 3 keeps the empty list, so setData clears the dialog.
            switch (position) {
                case 0:
                    dataBeanList = DateSelectTool.getWeek();
                    break;
                case 1:
                    dataBeanList = DateSelectTool.getMonth();
                    break;
                case 2:
                    dataBeanList = DateSelectTool.getQuarter();
                    break;
                case 3:
                    dataBeanList = DateSelectTool.getYear();
                    break;
            }
            // Reverses, in place, the list that the DateSelectTool call returned, before setData
            // copies it.
            Collections.reverse(dataBeanList);
            setData(dataBeanList);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Returns the dialog so the call can be chained after construction.
     */
    public DateSelectDialog setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
        return this;
    }

    /**
     * 获取选择的时间监听
     */
    public interface OnDateSelectListener {
        /**
         * Fields the chosen entry never set arrive as 0; for example, a year entry may carry only
         * year.
         */
        void onDateSelect(String selectString, int year, int season, int month, int week);
    }


    /**
     * Models both kinds of row. Level-1 rows come from the three-argument constructor with a tag.
     * Level-2 rows come from the content-and-year constructor, which sets level to 2, and are
     * filled through the chaining setters.
     */
    public static class DataBean {
        /**
         * 内容 选择周|季度|月|年对应的具体时间
         */
        private String content;
        /**
         * 上面四个的标识
         */
        private String tag;
        /**
         * 级别 1表示 周|季度... 2 标示具体时间
         */
        private int level;//1 or 2
        private int year;
        /**
         * 季度
         */
        private int season;
        private int month;
        /**
         * level = 2  表示当前年的第几周
         */
        private int week;
        /**
         * 当前的具体时间
         */
        private long date;


        public DataBean(String content, String tag, int level) {
            this.content = content;
            this.tag = tag;
            this.level = level;
        }

        public DataBean(String content, int year) {
            this.content = content;
            this.year = year;
            this.level = 2;
        }

        public int getSeason() {
            return season;
        }

        public DataBean setSeason(int season) {
            this.season = season;
            return this;
        }

        public int getYear() {
            return year;
        }

        public DataBean setYear(int year) {
            this.year = year;
            return this;
        }

        public int getMonth() {
            return month;
        }

        public DataBean setMonth(int month) {
            this.month = month;
            return this;
        }

        public int getWeek() {
            return week;
        }

        public DataBean setWeek(int week) {
            this.week = week;
            return this;
        }

        public long getDate() {
            return date;
        }

        public DataBean setDate(long date) {
            this.date = date;
            return this;
        }

        public int getLevel() {
            return level;
        }

        public DataBean setLevel(int level) {
            this.level = level;
            return this;
        }

        public String getContent() {
            return content;
        }

        public DataBean setContent(String content) {
            this.content = content;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public DataBean setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public String toString() {
            // Used only for the log line in onItemClick; year 2017 with month 3 and nothing else
            // set prints "2017-0-3-0".
            return year + "-" + season + "-" + month + "-" + week;
        }
    }
}

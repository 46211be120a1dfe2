/*
 * Builds the label lists a DateSelectDialog picker offers, one DataBean per week, month, quarter
 * or year from startYear up to the current time, plus helpers for the current week number and
 * year. getMonth and getQuarter walk the years from getYear and cut the last one short at the
 * current month or quarter, so both are empty whenever getYear is. Every calculation uses
 * Calendar.getInstance, so results follow the device's default time zone and locale.
 */
package com.cyrevel.wisdom.structure.user.manager;

import android.util.Log;

import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectTool {
    private static final String TAG = "dateSelectTool";
    /**
     * getYear returns an empty list while the clock is earlier than this instant.
     */
    private static final long startMillTime = 1483326281207L;
    /**
     * Seven days in milliseconds is 604,800,000, which fits in an int, so the int product does not
     * overflow before widening to long.
     */
    private static final long weekMillTime = 24 * 60 * 60 * 1000 * 7;
    private static final int startYear = 2017;
    private static final long dayMillTime = 24 * 60 * 60 * 1000;

    /**
     * 2017年1月1日 - 当前 以 周 返回
     */
    public static List<DateSelectDialog.DataBean> getWeek() {
        List<DateSelectDialog.DataBean> weeks = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        long currentMillTime = calendar.getTimeInMillis();
        int weekNum = 0;
        int year = 2016;
        boolean isFirstDayFirstWeek = true;
        // The step is added before the comparison, so the first row starts one week after the seed
        // and only weeks starting before now are listed.
        for (long tempMillTime = 1482721481207L; (tempMillTime += weekMillTime) < currentMillTime; ) {
            calendar.setTimeInMillis(tempMillTime);
            weekNum = calendar.get(Calendar.WEEK_OF_YEAR);
            // year starts at 2016 and is bumped once on the first week whose start falls in a new
            // calendar year; weekly steps cannot skip a year, so one increment is enough.
            if (calendar.get(Calendar.YEAR) != year) {
                // DAY_OF_WEEK 1 is Calendar.SUNDAY; the choice made here holds for every remaining
                // week of that year.
                if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                    //一年的第一周为 每年的第1天  为 周日 (一年中的第0周)
                    isFirstDayFirstWeek = true;
                } else {
                    //判断周一 为第一周
                    isFirstDayFirstWeek = false;
                }
                year++;
            }
            if (isFirstDayFirstWeek) {
                weekNum++;
            }
            String startContent = year + "年" + " 第" + weekNum + "周:";
            String centerContent = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "-";
            // Six days after the start gives an inclusive range, e.g. a week starting on the 8th
            // ends on the 14th.
            calendar.setTimeInMillis(tempMillTime + weekMillTime - dayMillTime);
            String endContent = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH);
            DateSelectDialog.DataBean dataBean = new DateSelectDialog.DataBean(startContent + centerContent + endContent, year).setWeek(weekNum);

            weeks.add(dataBean);
        }
        return weeks;
    }

    /**
     * 从2017年1月1日开始
     */
    public static List<DateSelectDialog.DataBean> getMonth() {
        List<DateSelectDialog.DataBean> months = new ArrayList<>();
        List<DateSelectDialog.DataBean> years = getYear();
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        for (int i = 0; i < years.size(); i++) {
            int year = years.get(i).getYear();
            int monthNum = 12;
            // Earlier years get all 12 months; only the last year is cut at the current month.
            if (i == years.size() - 1) {
                monthNum = currentMonth + 1;//0->1月 -...->12月  0->5 6月
            }
            for (int j = 0; j < monthNum; j++) {
                DateSelectDialog.DataBean dataBean = new DateSelectDialog.DataBean(year + "年 " + (j + 1) + "月", year).setMonth(j + 1);
                months.add(dataBean);
            }

        }
        return months;
    }

    public static List<DateSelectDialog.DataBean> getQuarter() {
        List<DateSelectDialog.DataBean> years = getYear();
        List<DateSelectDialog.DataBean> quarters = new ArrayList<>();
        // 0 - 11
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int i = 0; i < years.size(); i++) {
            int year = years.get(i).getYear();
            int seasonNum = 4;
            if (i == years.size() - 1) {
                // Rounds month/3 up: month 7 gives 2 + 1 = 3 quarters, while month 6 gives exactly
                // 2.
                seasonNum = currentMonth / 3 + (currentMonth % 3 == 0 ? 0 : 1);
            }
            for (int j = 0; j < seasonNum; j++) {
                //季：year-month
                DateSelectDialog.DataBean dataBean = new DateSelectDialog.DataBean(year + "年 第" + (j + 1) + "季", year).setSeason(j + 1);
                quarters.add(dataBean);
                Log.i(TAG, "getQuarter: " + dataBean.getContent());
            }
        }
        return quarters;
    }

    public static List<DateSelectDialog.DataBean> getYear() {
        List<DateSelectDialog.DataBean> dataBeanList = new ArrayList<>();
        Calendar calendarThisYear = Calendar.getInstance();
        if (calendarThisYear.getTimeInMillis() >= startMillTime) {
            int currentYear = calendarThisYear.get(Calendar.YEAR);
            // Counts years inclusively, e.g. a current year of startYear + 2 gives three entries.
            int num = currentYear - startYear + 1;
            for (int i = 0; i < num; i++) {
                int year = i + startYear;
                DateSelectDialog.DataBean dataBean = new DateSelectDialog.DataBean(year + "年", year);
                dataBeanList.add(dataBean);
            }
        }
        return dataBeanList;
    }

    //当前时间是当年的第几周
    public static int getCurrentWeek() {
        Calendar calendar = Calendar.getInstance();
        //number of week of year
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        // Moves the calendar to February 1 after the current week was read; week is bumped by one
        // when that date lands in week 1.
        calendar.set(year, Calendar.FEBRUARY, 1);
        int firstWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        if (firstWeek == 1) {
            //判断第一周为 周日
            week++;
        }
        return week;
    }

    //当前年数
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

}

/*
 * Converts server beans into the data the chart widgets and list pickers consume. The pie
 * converters give each slice its count as ratio and a colour taken in turn from the color_pie
 * string array. The histogram converter substitutes a fixed week of empty bars when there is no
 * data. The string-list converters pull book names or class names.
 */
package com.cyrevel.wisdom.structure.utils;

import android.graphics.Color;

import com.lornevik.widget.HistogramEntity;
import com.lornevik.widget.PieView2;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;

import java.util.ArrayList;
import java.util.List;

public class DataTransUtils {
    /**
     * Builds one slice per sub-category in input order, named by catalog name. Null input gives an
     * empty list.
     */
    public static List<PieView2.PieViewDataBean> transToPieData2(List<UserReadTypeBean.SubBean> dataBeen) {
        String[] colors = WisDomApplication.getInstance().getResources().getStringArray(R.array.color_pie);
        List<PieView2.PieViewDataBean> pieViewDataBeen = new ArrayList<>();
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            UserReadTypeBean.SubBean dataBean = dataBeen.get(i);
            PieView2.PieViewDataBean pieViewDataBean = new PieView2.PieViewDataBean();
            pieViewDataBean.setRatio(dataBean.getCount());
            // Colours repeat once the array is exhausted; with five colours, item 6 takes
            // colors[1]. Each entry must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            pieViewDataBean.setColor(Color.parseColor(colors[i % colors.length]));
            pieViewDataBean.setName(dataBean.getCatalogName());
            pieViewDataBeen.add(pieViewDataBean);
        }
        return pieViewDataBeen;
    }

    /**
     * Same conversion as transToPieData2, but for top-level reading types, named by getTypeStr.
     */
    public static List<PieView2.PieViewDataBean> transToPieData1(ArrayList<UserReadTypeBean> dataBeen) {
        String[] colors = WisDomApplication.getInstance().getResources().getStringArray(R.array.color_pie);
        List<PieView2.PieViewDataBean> pieViewDataBeen = new ArrayList<>();
        for (int i = 0; dataBeen != null && i < dataBeen.size(); i++) {
            UserReadTypeBean dataBean = dataBeen.get(i);
            PieView2.PieViewDataBean pieViewDataBean = new PieView2.PieViewDataBean();
            pieViewDataBean.setRatio(dataBean.getCount());
            pieViewDataBean.setColor(Color.parseColor(colors[i % colors.length]));
            pieViewDataBean.setName(dataBean.getTypeStr());
            pieViewDataBeen.add(pieViewDataBean);
        }
        return pieViewDataBeen;
    }

    public static List<HistogramEntity> transToHistogramData(ArrayList<UserReadGuiJiBean> userGuiJiBeenList) {
        List<HistogramEntity> histogramEntityArrayList = new ArrayList<>();
        // Null or empty input yields seven bars of value 0 labelled "0", so the chart still draws
        // a full week.
        if (userGuiJiBeenList == null || userGuiJiBeenList.size() == 0) {
            for (int i = 0; i < 7; i++) {
                HistogramEntity histogramEntity = new HistogramEntity(0, "0");
                histogramEntityArrayList.add(histogramEntity);
            }

        } else {
            // Otherwise there is one bar per item, in input order, with no padding to seven; three
            // items give three bars.
            for (int i = 0; i < userGuiJiBeenList.size(); i++) {
                UserReadGuiJiBean userGuiJiBean = userGuiJiBeenList.get(i);
                HistogramEntity histogramEntity = new HistogramEntity(userGuiJiBean.getCount(), userGuiJiBean.getTime());
                histogramEntityArrayList.add(histogramEntity);
            }
        }
        return histogramEntityArrayList;
    }

    //转换阅读足迹
    public static List<String> transStudentGuiJiToStringList(UserReadGuiJiBean dataBean) {
        List<String> dataStringList = null;
        if (dataBean != null) {
            ArrayList<UserReadGuiJiBean.SubBean> subDataBeenList = dataBean.getBookList();
            if (subDataBeenList != null && subDataBeenList.size() > 0) {
                dataStringList = new ArrayList<>();
                for (int i = 0; i < subDataBeenList.size(); i++) {
                    UserReadGuiJiBean.SubBean subDataBean = subDataBeenList.get(i);
                    dataStringList.add(subDataBean.getBookName());
                }
            }
        }
        return dataStringList;
    }

    // 转换教师班级
    public static ArrayList<String> classInfoTransToStringList(List<UserModule.ClassInfoListBean> dataBeen) {
        ArrayList<String> strings = new ArrayList<>();
        if (dataBeen != null) {
            for (int i = 0; i < dataBeen.size(); i++) {
                UserModule.ClassInfoListBean classInfoListBean = dataBeen.get(i);
                strings.add(classInfoListBean.getClassName());

            }
        }

        return strings;
    }
}

/*
 * Shows a class's reading ranking, handed in whole through the hosting intent, and opens a
 * per-student detail screen when a row is tapped. initDataBeforeView reads the list, class and
 * date-range extras. initView wires the list view and fonts, and initData binds the adapter to the
 * list read earlier. A tap forwards the student's id and name, with the same year, season, month
 * and week, to UserCenterTypeBaseActivity.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterTypeBaseActivity;
import com.cyrevel.wisdom.structure.user.adapter.ClassRankingInDetailAdapter;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;

import java.util.ArrayList;

public class ReadRankingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ArrayList<UserReadRankingBean> userReadRankingBeenList;

    private ClassRankingInDetailAdapter mAdapter;
    private ListView mListView;
    /**
     * Cleared while a tap is being handled and set again after startActivity returns, so a tap is
     * ignored only during that handling.
     */
    private boolean canClick = true;

    private String year;
    private String season;
    private String month;
    private String week;
    private String userId;
    private String classId;


    public static ReadRankingFragment newInstance() {
        ReadRankingFragment readRankingFragment = new ReadRankingFragment();
        readRankingFragment.initLayoutId(R.layout.fragment_read_ranking);
        return readRankingFragment;
    }

    @Override
    protected void initDataBeforeView() {
        // An unchecked cast: the "listData" extra has to be an ArrayList of UserReadRankingBean,
        // or later reads of its items fail.
        userReadRankingBeenList = (ArrayList<UserReadRankingBean>) mIntent.getSerializableExtra("listData");
        UserModule.ClassInfoListBean classInfoList = mIntent.getParcelableExtra("classData");
        year = mIntent.getStringExtra("year");
        season = mIntent.getStringExtra("season");
        month = mIntent.getStringExtra("month");
        week = mIntent.getStringExtra("week");
        // The "classData" extra is required here. If it is absent, getParcelableExtra yields null
        // and this call throws.
        classId = classInfoList.getClassId();
        userId = UserModelManger.getInstance().getUserId();
    }

    @Override
    protected void initView() {
        mListView = mRootView.findViewById(R.id.list_view);
        mListView.setOnItemClickListener(this);

        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text1));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text2));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text3));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.text4));

    }

    @Override
    protected void initData() {
        // The adapter wraps the list taken from the intent directly; no network request is made in
        // this fragment.
        mAdapter = new ClassRankingInDetailAdapter(getActivity(), userReadRankingBeenList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (canClick) {
            canClick = false;
            Intent intent = new Intent(getActivity(), UserCenterTypeBaseActivity.class);
            // Fixed value 4 under "tag", sent along with the student's identity.
            intent.putExtra("tag", 4);
            // The row is looked up through the adapter at the tapped position, so it matches what
            // the list shows.
            UserReadRankingBean bean = (UserReadRankingBean) mAdapter.getItem(position);
            intent.putExtra("userName", bean.getUserName());
            intent.putExtra("studentId", bean.getUserId());
            // The date range passes through unchanged, so the detail screen covers the same period
            // as this ranking.
            intent.putExtra("year", year);
            intent.putExtra("season", season);
            intent.putExtra("month", month);
            intent.putExtra("week", week);
            startActivity(intent);
            canClick = true;
        }
    }
}

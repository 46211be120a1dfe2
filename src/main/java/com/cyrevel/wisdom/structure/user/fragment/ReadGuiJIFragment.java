/*
 * Shows a class's reading trajectory as a histogram and lets the user switch to a single student's
 * trajectory for the same period. The class data, class info and date parts come from the host
 * intent; initData loads the class's student grid and draws the class histogram from the intent
 * data. Picking a student unchecks the see-all box and requests that student's data; checking the
 * box again clears the selection and redraws the class data. The histogram's tag records whose
 * data it shows, so tapping a bar opens a book-detail dialog only for student data.
 */
package com.cyrevel.wisdom.structure.user.fragment;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.lornevik.widget.Histogram2View;
import com.lornevik.widget.HistogramEntity;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.dialog.ReadBookDetailInReadGuijiDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.StudentInGuijiAdapter;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadGuiJIFragment extends BaseFragment implements StudentInGuijiAdapter.OnClickListener, CompoundButton.OnCheckedChangeListener, Histogram2View.OnClickHistogramListener {


    /**
     * Stored as the histogram view's tag and compared in onClickHistogram.
     */
    private static final int TAG_CLASS = 1;
    private static final int TAG_STUDENT = 2;
    private ArrayList<UserReadGuiJiBean> userReadGuiJiBeenList;//从上一步传来的班级轨迹数据
    private Histogram2View mHistogram2View;//轨迹图
    private CheckBox mCBSeeAll;//查看班级轨迹勾选框
    private GridView mGVStudent;//学生列表
    private String year, season, month, week;//日期
    private String classId;//班级ID
    private RetrofitService mNormalRetrofit;//网络请求
    private StudentInGuijiAdapter mAdapter;//学生列表适配器
    private String userId;//用户ID
    private ArrayList<UserReadGuiJiBean> studentReadGuiJiBeanList;

    public static ReadGuiJIFragment newInstance() {
        ReadGuiJIFragment fragment = new ReadGuiJIFragment();
        fragment.initLayoutId(R.layout.fragment_read_gui_ji);
        return fragment;
    }

    @Override
    protected void initDataBeforeView() {
        mHistogram2View = mRootView.findViewById(R.id.histogram);
        mHistogram2View.setOnClickHistogramListener(this);
        // The intent must carry listData and classData; without classData the getClassId call
        // below fails.
        userReadGuiJiBeenList = (ArrayList<UserReadGuiJiBean>) mIntent.getSerializableExtra("listData");
        UserModule.ClassInfoListBean classData = mIntent.getParcelableExtra("classData");
        year = mIntent.getStringExtra("year");
        season = mIntent.getStringExtra("season");
        month = mIntent.getStringExtra("month");
        week = mIntent.getStringExtra("week");
        classId = classData.getClassId();
        userId = UserModelManger.getInstance().getUserId();
    }

    @Override
    protected void initView() {
        mCBSeeAll = mRootView.findViewById(R.id.see_class_all);
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.check_student));
        FontUtils.setFontType(mCBSeeAll);
        mGVStudent = mRootView.findViewById(R.id.grid_view);
        int bgColor = getResources().getColor(R.color.bg_color_user_center_2);
        // The chart text is 1.5 times the pie text dimension.
        int textSize = (int) (getResources().getDimensionPixelSize(R.dimen.text_size_pie) * 1.5);
        mHistogram2View.initTextSize(textSize);
        mHistogram2View.initBgColor(bgColor);
        mHistogram2View.initTitle("时间", "本数");
        mHistogram2View.initColor(Color.parseColor("#2080cd"), Color.parseColor("#2080cd"), Color.parseColor("#7acd0a"));
        mHistogram2View.initShadowColor(Color.parseColor("#9ecd4e"), Color.parseColor("#009ecd4e"));
        // The box cannot be unchecked by hand; it becomes clickable only in onClickPos, which
        // unchecks it through performClick.
        mCBSeeAll.setClickable(false);
        mCBSeeAll.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        mNormalRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        queryClassStudent();
        // The class chart is drawn straight from the intent data, without a request.
        displayHistogram(userReadGuiJiBeenList, TAG_CLASS);
    }

    /**
     * 显示轨迹图
     */
    private void displayHistogram(ArrayList<UserReadGuiJiBean> userReadGuiJiBeenList, int tag) {
        // The tag is set even when the data is empty, so bar taps follow the most recent
        // selection.
        mHistogram2View.setTag(tag);
        List<HistogramEntity> histogramEntities = DataTransUtils.transToHistogramData(userReadGuiJiBeenList);
        // With no data the chart shows seven empty bars.
        if (histogramEntities.size() != 0)
            mHistogram2View.initData(histogramEntities);
    }

    /**
     * 获取班级所有学生
     */
    private void queryClassStudent() {
        // On failure nothing is shown and mAdapter stays unset.
        mNormalRetrofit.queryClassStudentFromClassId(userId, classId).enqueue(new BaseCallback<BaseResponse<StudentInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<StudentInfoBean> userReadRankingBeanBaseResponse) {
                mAdapter = new StudentInGuijiAdapter(getActivity(), userReadRankingBeanBaseResponse.getStudentInfos());
                mAdapter.setOnItemClickListener(ReadGuiJIFragment.this);
                mGVStudent.setAdapter(mAdapter);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    /**
     * 获取学生轨迹
     */
    private void queryStudentGuiji(String studentId) {
        // Student taps are disabled while a request is pending and re-enabled on either outcome,
        // so requests don't overlap.
        mAdapter.setCanClick(false);
        mNormalRetrofit.queryUserLineGraphData(userId, studentId, year, season, month, week).enqueue(new BaseCallback<BaseResponse<UserReadGuiJiBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserReadGuiJiBean> userReadGuiJiBeanBaseResponse) {
                studentReadGuiJiBeanList = userReadGuiJiBeanBaseResponse.getList();
                displayHistogram(studentReadGuiJiBeanList, TAG_STUDENT);
                mAdapter.setCanClick(true);
            }

            @Override
            public void onFailed(int code, String message) {
                mAdapter.setCanClick(true);
            }
        });
    }

    @Override
    public void onClickPos(long userId, String studentName) {
        // performClick unchecks the box; onCheckedChanged ignores unchecking, so only the student
        // request redraws the chart.
        if (mCBSeeAll.isChecked()) {
            mCBSeeAll.setClickable(true);
            mCBSeeAll.performClick();
        }
        queryStudentGuiji("" + userId);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box disables it again, clears the highlighted student with -1 and redraws
        // the class data.
        if (isChecked) {
            mCBSeeAll.setClickable(false);
            mAdapter.setLastPos(-1);
            mAdapter.notifyDataSetChanged();
            displayHistogram(userReadGuiJiBeenList, TAG_CLASS);
        }
    }

    @Override
    public void onClickHistogram(int pos, int x, int tag) {
        // pos is checked against the student list so a tap on a bar with no matching entry does
        // nothing.
        if (tag == TAG_STUDENT && studentReadGuiJiBeanList != null && pos < studentReadGuiJiBeanList.size()) {
            List<String> dataList = DataTransUtils.transStudentGuiJiToStringList(studentReadGuiJiBeanList.get(pos));
            if (dataList != null) {
                // The dialog's x is the grid's right edge plus the bar's x; e.g. 300 + 120 places
                // it at 420.
                int left = mGVStudent.getRight();
                new ReadBookDetailInReadGuijiDialog(getActivity(), left + x, dataList).show();
            }
        }
    }
}

/*
 * Shows, for one teacher book-list task, which students in each class have finished it and which
 * have not. The class list comes in through the fragment arguments under "classList". Each class
 * becomes a radio button whose view id is its list index. Checking the first button fires
 * onCheckedChanged, which sends the per-class request and fills two six-column grids and their
 * count labels. findView, initView and initData must run in that order, so that the listener is
 * attached before check(0) runs.
 */
package com.cyrevel.wisdom.structure.bookList.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BoolListTaskDetailStudentAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;

/**
 * 教师-书单任务-任务详情-单个任务
 */

public class BookListTeacherTaskDetailOneFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "bookListDetail";

    private View mRootView;

    private RadioGroup mRGClass;
    private RecyclerView mRVStudentComplete;
    private RecyclerView mRVStudentUnComplete;

    private TextView mTVComplete;
    private TextView mTVUnComplete;


    /**
     * Classes taken from the arguments. Each entry is also stored as the tag of its radio button.
     */
    private ArrayList<TaskTeacherBean.ClassListBean> classListBeans;//班级列表
    /**
     * Pixel size of R.dimen.dp10, used for button padding and spacing.
     */
    private int dp10;

    private RetrofitService mRetrofit;
    private String userId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the framework adds the returned
        // view to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_book_list_teacher_task_detail_one, container, false);
        findView();
        initView();
        initData();
        return mRootView;
    }

    private void findView() {
        mRGClass = mRootView.findViewById(R.id.radio_group);
        mRVStudentComplete = mRootView.findViewById(R.id.student_complete_recycler_view);
        mRVStudentUnComplete = mRootView.findViewById(R.id.student_un_complete_recycler_view);
        mTVComplete = mRootView.findViewById(R.id.has_complete_num);
        mTVUnComplete = mRootView.findViewById(R.id.has_un_complete_num);
    }

    private void initView() {
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_has_complete_num));
        FontUtils.setFontType((TextView) mRootView.findViewById(R.id.tv_has_un_complete_num));
        // Six students per row in both the finished and unfinished grids.
        mRVStudentComplete.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mRVStudentUnComplete.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        mRGClass.setOrientation(LinearLayout.HORIZONTAL);
        // The listener is registered here, before initData, so the check(0) in initViewFromData
        // triggers the first request.
        mRGClass.setOnCheckedChangeListener(this);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The "classList" argument must hold a serializable ArrayList of ClassListBean; the
            // cast is unchecked.
            classListBeans = (ArrayList<TaskTeacherBean.ClassListBean>) bundle.getSerializable("classList");
            if (classListBeans != null && classListBeans.size() > 0) {
                initViewFromData();
                return;
            }
        }
        // Reached when there are no arguments or the list is missing or empty. No buttons are
        // built, so no request is sent.
        ToastUtils.show("没有获取到数据");
    }

    private void initViewFromData() {
        // Horizontal padding is dp10 and vertical padding is half of it; for example, a 30px dp10
        // gives padding 30, 15, 30, 15.
        dp10 = getResources().getDimensionPixelSize(R.dimen.dp10);
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
        //班级列表
        for (int i = 0; i < classListBeans.size(); i++) {
            TaskTeacherBean.ClassListBean classListBean = classListBeans.get(i);
            // Each button is inflated with mRGClass as parent but not attached, so it receives the
            // group's LinearLayout.LayoutParams; the cast at the margin step depends on that.
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_button_for_select_book, mRGClass, false);
            radioButton.setText(classListBean.getClassName());
            radioButton.setTag(classListBean);
            // The id equals the list index, so check(0) selects the first class and
            // findViewById(checkedId) finds the matching button.
            radioButton.setId(i);
            radioButton.setPadding(dp10, dp10 / 2, dp10, dp10 / 2);
            mRGClass.addView(radioButton, i);
            // Only buttons after the first get a left margin, which spaces the buttons out without
            // indenting the first one.
            if (i != 0) {
                LinearLayout.LayoutParams radioLayoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                radioLayoutParams.leftMargin = dp10;
                radioButton.setLayoutParams(radioLayoutParams);
            }
        }
        // Selects the first class, which starts the first request through onCheckedChanged.
        mRGClass.check(0);
    }

    private void request(TaskTeacherBean.ClassListBean classListBean) {
        // userId is sent twice, and the task and class ids are turned into strings by
        // concatenation.
        mRetrofit.queryUserTaskDetail(userId, classListBean.getTaskId() + "", classListBean.getClassId() + "", userId).enqueue(new BaseCallback<BaseResponse<TaskResultStudentBean>>() {
            @Override
            public void onSuccess(BaseResponse<TaskResultStudentBean> beanBaseResponse) {
                ArrayList<TaskResultStudentBean> finishList = beanBaseResponse.getFinishList();
                ArrayList<TaskResultStudentBean> unFinishList = beanBaseResponse.getUnFinishList();
                // When a list is null its count label keeps its previous text, but the grid still
                // gets an adapter built from null.
                if (finishList != null) {
                    mTVComplete.setText("(" + finishList.size() + "人)");
                }
                mRVStudentComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), finishList));
                if (unFinishList != null) {
                    mTVUnComplete.setText("(" + unFinishList.size() + "人)");
                }
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), unFinishList));
            }

            @Override
            public void onFailed(int code, String message) {
                // On failure both labels show zero and both grids get adapters built from null.
                mTVComplete.setText("(0人)");
                mTVUnComplete.setText("(0人)");
                mRVStudentComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), null));
                mRVStudentUnComplete.setAdapter(new BoolListTaskDetailStudentAdapter(getActivity(), null));
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag set in initViewFromData supplies the class whose students are loaded; each
        // change of checked button sends a new request.
        RadioButton radioButton = group.findViewById(checkedId);
        TaskTeacherBean.ClassListBean classListBean = (TaskTeacherBean.ClassListBean) radioButton.getTag();
        request(classListBean);
    }

}

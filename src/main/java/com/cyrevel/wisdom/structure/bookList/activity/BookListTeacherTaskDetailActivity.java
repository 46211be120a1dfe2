/*
 * Lets a teacher review how students handled one task. The class list arrives as the "classList"
 * extra, is converted into TeacherClassBean entries and is shown in a grid inside a drawer that
 * opens on entry. Picking a class queries the server through RetrofitService and fills a
 * three-column student grid, with finished students before unfinished ones. Picking a student
 * retitles the screen, asks BookListTaskDetailShowBookFragment to show that student's books for
 * the task and closes the drawer, and the select-student button reopens the drawer.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BoolListTaskDetailStudentAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskResultStudentBean;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListTaskDetailShowBookFragment;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.TeacherClassSelectAdapter;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;

import java.util.ArrayList;

public class BookListTeacherTaskDetailActivity extends AppCompatActivity implements TeacherClassSelectAdapter.OnClickClassListener, View.OnClickListener, BoolListTaskDetailStudentAdapter.OnStudentClickListener {

    /**
     * Intent extra key holding a serialized ArrayList of TaskTeacherBean.ClassListBean.
     */
    public static final String EXTRA_STR_CLASS_LIST = "classList";

    @BindView(R.id.title)
    TextView mTVTitle;
    @BindView(R.id.grid_view_class)
    GridView mGVClass;
    @BindView(R.id.student_recycler_view)
    RecyclerView mRVStudent;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.select_student)
    TextView mTVSelectStudent;

    /**
     * Service used by onClickClass; initData sets it before initView can trigger a query.
     */
    private RetrofitService mRetrofit;
    /**
     * Current user's id, sent with every class query.
     */
    private String userId;

    private ArrayList<TaskTeacherBean.ClassListBean> mClassListBeans;
    private BookListTaskDetailShowBookFragment showBookFragment;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_list_teacher_task_detail);
        // Binding must come before initView, which uses the bound title, grid, recycler view and
        // drawer.
        ButterKnife.bind(this);
        findView();
        initData();
        initView();
    }

    private void findView() {

    }

    private void initData() {
        mRetrofit = RetrofitRequest.getInstance().getNormalRetrofit();
        userId = UserModelManger.getInstance().getUserId();
    }

    private void initView() {
        mTVTitle.setText("阅读详情");
        FontUtils.setFontType(mTVTitle);
        FontUtils.setFontType((TextView) findViewById(R.id.select_student));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_class));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_student));
        drawerLayout.setScrimColor(getResources().getColor(R.color.shadow_44));
        findViewById(R.id.back).setOnClickListener(this);
        mRVStudent.setLayoutManager(new GridLayoutManager(this, 3));
        // Without the extra, a toast is shown and the select-student button is not made visible or
        // wired, so the drawer holds no classes.
        mClassListBeans = (ArrayList<TaskTeacherBean.ClassListBean>) getIntent().getSerializableExtra(EXTRA_STR_CLASS_LIST);
        if (mClassListBeans != null) {
            mTVSelectStudent.setVisibility(View.VISIBLE);
            mTVSelectStudent.setOnClickListener(this);
            initClass();
        } else {
            ToastUtils.show("没有获取到数据");
        }
        // Reuses a fragment the fragment manager restored after recreation, so onStudentSelect
        // talks to the attached instance.
        showBookFragment = (BookListTaskDetailShowBookFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        if (showBookFragment == null) {
            showBookFragment = new BookListTaskDetailShowBookFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, showBookFragment).commit();
        }
        // The drawer opens on entry so that a class can be chosen first.
        showDrawerLayout();
    }


    /*
    班级list
     */
    private void initClass() {
        TeacherClassSelectAdapter adapter = new TeacherClassSelectAdapter(this, transClass(mClassListBeans));
        adapter.setOnItemClickListener(this);
        mGVClass.setAdapter(adapter);
    }

    /**
     * Copies the class id, name and task id from each entry in order. A null input yields an empty
     * list, and the task id becomes a String by concatenation with "".
     */
    private ArrayList<TeacherClassBean> transClass(ArrayList<TaskTeacherBean.ClassListBean> mClassListBeans) {
        ArrayList<TeacherClassBean> list = new ArrayList<>();
        if (mClassListBeans != null) {
            for (int i = 0; i < mClassListBeans.size(); i++) {
                TaskTeacherBean.ClassListBean classListBean = mClassListBeans.get(i);
                TeacherClassBean teacherClassBean = new TeacherClassBean();
                teacherClassBean.setClassId(classListBean.getClassId());
                teacherClassBean.setClassName(classListBean.getClassName());
                teacherClassBean.setTaskId(classListBean.getTaskId() + "");
                list.add(teacherClassBean);
            }
        }
        return list;
    }

    @Override
    public void onClickClass(TeacherClassBean teacherClassBean) {
        // On failure the student grid is cleared, so no student of another class stays selectable.
        mRetrofit.queryUserTaskDetail(userId, teacherClassBean.getTaskId(), teacherClassBean.getClassId() + "", userId).enqueue(new BaseCallback<BaseResponse<TaskResultStudentBean>>() {
            @Override
            public void onSuccess(BaseResponse<TaskResultStudentBean> studentBeanBaseResponse) {
                initStudent(studentBeanBaseResponse);
            }

            @Override
            public void onFailed(int code, String message) {
                mRVStudent.setAdapter(null);
            }
        });
    }

    /**
     * Merges both lists into one grid with finished students first: three finished and two
     * unfinished students give five cells, the finished ones in positions 0 to 2. A null list is
     * skipped, so a reply with neither list shows an empty grid.
     */
    private void initStudent(BaseResponse<TaskResultStudentBean> studentBeanBaseResponse) {
        ArrayList<TaskResultStudentBean> studentList = new ArrayList<>();
        ArrayList<TaskResultStudentBean> finishList = studentBeanBaseResponse.getFinishList();
        if (finishList != null) {
            studentList.addAll(finishList);
        }

        ArrayList<TaskResultStudentBean> unFinishList = studentBeanBaseResponse.getUnFinishList();
        if (unFinishList != null) {
            studentList.addAll(unFinishList);
        }

        mRVStudent.setAdapter(new BoolListTaskDetailStudentAdapter(this, studentList,1).setOnStudentClickListener(this));

    }

    private void showDrawerLayout() {
        // Used on entry and by the select-student button; closing uses the same START edge.
        drawerLayout.openDrawer(Gravity.START);
    }

    private void dismissDrawerLayout() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.select_student) {
            showDrawerLayout();
        }
    }

    @Override
    public void onStudentSelect(TaskResultStudentBean taskResultStudentBean) {
        // The student's name is put in front of the title suffix so the header names whose details
        // are shown.
        mTVTitle.setText(taskResultStudentBean.getUserName()+"的阅读详情");
        // User and task ids are passed as strings, built by concatenation with "".
        showBookFragment.show(taskResultStudentBean.getUserId()+"",taskResultStudentBean.getTaskId()+"");
        dismissDrawerLayout();
    }


}

/*
 * Lets the user pick a class and then a student from a side drawer, then shows SelectBookFragment
 * for that student. ButterKnife binds the annotated views in onCreate before the presenter is
 * created. SelectBookForSampleReelsPresenter then drives the screen through the view callbacks: it
 * supplies the class list and the students of the chosen class, and it can lock the drawer or
 * reveal the select-student button. Tapping a student creates the fragment once and afterwards
 * only switches its user. A RESULT_OK reply to REQUEST_FOR_DELETE refreshes the fragment.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.user.adapter.StudentInGuijiAdapter;
import com.cyrevel.wisdom.structure.user.adapter.TeacherClassSelectAdapter;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.user.bean.TeacherClassBean;
import com.cyrevel.wisdom.structure.user.fragment.SelectBookFragment;
import com.cyrevel.wisdom.structure.user.presenter.SelectBookForSampleReelsPresenter;
import com.cyrevel.wisdom.structure.user.view.SelectBookForSampleReelsView;

import java.util.ArrayList;

public class SelectBookForSampleReelsActivity extends AppCompatActivity implements SelectBookForSampleReelsView, StudentInGuijiAdapter.OnClickListener,
        TeacherClassSelectAdapter.OnClickClassListener {
    /**
     * Request code whose RESULT_OK reply makes onActivityResult refresh the book fragment.
     */
    public static final int REQUEST_FOR_DELETE = 100;
    private static final String TAG = "SelectBookFor Ac";
    @BindView(android.support.v4.R.id.title)
    TextView mTVTitle;
    @BindView(R.id.grid_view_class)
    GridView mGVClass;
    @BindView(R.id.grid_view)
    GridView mGVStudent;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.select_student)
    TextView mTVSelectStudent;
    private SelectBookFragment mFMSelectBook;
    private SelectBookForSampleReelsPresenter mPresenter;
    /**
     * Makes the drawer open on its own only the first time students are displayed.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_book_for_sample_reels);
        ButterKnife.bind(this);
        findView();
        initData();
        initView();
    }

    private void findView() {
    }

    private void initData() {
        mPresenter = new SelectBookForSampleReelsPresenter(this);
        mPresenter.initData(getIntent());
    }

    private void initView() {
        mTVTitle.setText(R.string.select_book);
        FontUtils.setFontType(mTVTitle);
        FontUtils.setFontType((TextView) findViewById(R.id.select_student));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_class));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_student));
        drawerLayout.setScrimColor(this.getResources().getColor(R.color.shadow_44));
    }

    /**
     * The first call creates and adds the fragment with the presenter's type; later calls reuse it
     * and only change the user id and name.
     */
    @Override
    public void initFragment(String codeStr, String studentName) {
        if (mFMSelectBook == null) {
            mFMSelectBook = SelectBookFragment.newInstance(codeStr, studentName, mPresenter.getType());
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, mFMSelectBook).commitAllowingStateLoss();
        } else {
            mFMSelectBook.setUserId(codeStr, studentName);
        }
    }

    @Override
    public void displayTeacherClassNo() {

    }

    @Override
    public void displayTeacherClass(ArrayList<TeacherClassBean> classList) {
        // Each class list gets a fresh adapter, and its clicks go back to the presenter through
        // onClickClass.
        TeacherClassSelectAdapter adapter = new TeacherClassSelectAdapter(this, classList);
        adapter.setOnItemClickListener(this);
        mGVClass.setAdapter(adapter);
    }

    @Override
    public void displayStudent(ArrayList<StudentInfoBean> studentInfos) {
        StudentInGuijiAdapter studentInGuijiAdapter = new StudentInGuijiAdapter(this, studentInfos);
        studentInGuijiAdapter.setOnItemClickListener(this);
        mGVStudent.setAdapter(studentInGuijiAdapter);
        showDrawerLayout();
    }

    @Override
    public void displayStudentNo() {
        // Passes null as the student list. The showDrawerLayout call that follows does nothing,
        // because displayStudent has already cleared isFirst.
        displayStudent(null);
        showDrawerLayout();
    }

    private void showDrawerLayout() {
        if (isFirst) {
            isFirst = false;
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void viewButton() {
        mTVSelectStudent.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDrawerLayoutLock() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Public and taking a View, the signature Android needs for a handler named in a layout's
     * onClick attribute.
     */
    public void onSelfClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.select_student:
                // Opens the drawer only when it is not already open.
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOR_DELETE && resultCode == RESULT_OK) {
            freshData();
        }
    }

    private void freshData() {
        if (mFMSelectBook != null) {
            mFMSelectBook.fresh();
        }
    }

    @Override
    public void onClickClass(TeacherClassBean teacherClassBean) {
        mPresenter.onClassChecked(teacherClassBean);
    }

    @Override
    public void onClickPos(long userId, String studentName) {
        // The numeric id reaches the fragment as a decimal string; for example, 42 becomes "42".
        initFragment(userId + "", studentName);
    }
}

/*
 * Builds or edits a reading task: the teacher sets a title, an end date and a class, sees that
 * class's students, and assembles a book list from three sources before saving or sending. The
 * activity is the BoolListAddView for BookListPresenter, which holds the logic, calls back
 * showClass, showStudent and the end-time setters, and reads title and date through the getters.
 * BookListAddShowFragment fills the frame and reports a chosen source through onSelectType. The
 * matching source fragment is created once and shown in its place, and the back or ensure buttons
 * leave it again through onBackToShowFragment.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.adapter.BookListSelectClassAdapter;
import com.cyrevel.wisdom.structure.bookList.bean.TaskTeacherBean;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromCollectFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSearchFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddFromSelectFragment;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListAddShowFragment;
import com.cyrevel.wisdom.structure.bookList.presenter.BookListPresenter;
import com.cyrevel.wisdom.structure.bookList.view.BoolListAddView;
import com.cyrevel.wisdom.structure.user.bean.StudentInfoBean;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.cyrevel.wisdom.structure.widget.SpinnerBookListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookListAddActivity extends AppCompatActivity implements View.OnClickListener, BookListAddShowFragment.OnSelectTypeSwitchListener, BoolListAddView {

    private BookListAddFromSearchFragment mSearchFragment;
    /**
     * Source codes passed to onSelectType; any other value shows no source fragment.
     */
    public static final int SELECT_TYPE_SEARCH = 0X01;
    public static final int SELECT_TYPE_COLLECT = 0X02;
    public static final int SELECT_TYPE_SELECT = 0X03;
    private ScaleImageView mSIVBackFragment;
    private BookListAddShowFragment mShowFragment;
    private BookListAddFromCollectFragment mCollectFragment;
    private BookListAddFromSelectFragment mSelectFragment;
    private TextView mTVAddEnsure;
    private RecyclerView mRecyclerView;
    private BookListSelectClassAdapter mStudentAdapter;
    private SpinnerBookListView mClassShowSpinner;
    private TextView mTVEndTime;
    private ScaleImageView mSIVSave;
    private ScaleImageView mSIVSend;
    private EditText mETTitle;
    /**
     * Task being edited, or null when a new task is created; it decides the show fragment's
     * "hasBookList" argument and whether the end date gets a default.
     */
    private TaskTeacherBean taskTeacherBean;
    private BookListPresenter mPresenter;

    private boolean hasClickSave = false;
    private EditText mETSearch;

    /**
     * Click lockout shared by all buttons handled in onClick; the handler message re-enables it
     * after 500 ms.
     */
    private boolean canClick = true;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_add);
        // Order matters: initData creates the presenter that getExtra hands the task to, and
        // getExtra must run before initView, which reads taskTeacherBean.
        findView();
        initData();
        getExtra();
        initView();
    }

    private void getExtra() {
        taskTeacherBean = (TaskTeacherBean) getIntent().getSerializableExtra("taskBean");
        // Called even when the extra is absent, so for a new task the presenter receives null.
        mPresenter.initTaskBean(taskTeacherBean);
    }

    private void findView() {
        mSIVBackFragment = (ScaleImageView) findViewById(R.id.back_fragment);
        mTVAddEnsure = (TextView) findViewById(R.id.add_ensure);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mClassShowSpinner = (SpinnerBookListView) findViewById(R.id.spinner_select_class);
        mTVEndTime = (TextView) (findViewById(R.id.tv_end_time_content));
        mSIVSave = (ScaleImageView) findViewById(R.id.book_list_save);
        mSIVSend = (ScaleImageView) findViewById(R.id.book_list_send);
        mETTitle = (EditText) findViewById(R.id.et_book_list_title);
    }

    private void initView() {

        FontUtils.setFontType((TextView) findViewById(R.id.tv_title));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_select_class));
        FontUtils.setFontType((TextView) findViewById(R.id.tv_end_time));
        FontUtils.setFontType((TextView) findViewById(R.id.title));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rel_end_time).setOnClickListener(this);
        mSIVSend.setOnClickListener(this);
        mSIVSave.setOnClickListener(this);

        mSIVBackFragment.setOnClickListener(this);
        // The back and ensure buttons belong to a source fragment, so they stay hidden until
        // onSelectType shows one.
        mSIVBackFragment.setVisibility(View.GONE);

        mTVAddEnsure.setOnClickListener(this);
        mTVAddEnsure.setVisibility(View.GONE);


        mShowFragment = new BookListAddShowFragment();
        if (taskTeacherBean != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("hasBookList", true);// 装入数据
            mShowFragment.setArguments(bundle);
        } else {
            // A new task starts with today's date in year-month-day form; the same text is later
            // passed to showTimeSelect and read by getEndTime.
            mTVEndTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameLayout, mShowFragment).commit();

        // The listener is set after the commit is queued; the fragment reports choices later
        // through onSelectType.
        mShowFragment.setOnSelectTypeSwitchListener(this);


        // Once showStudent supplies an adapter, the chosen class's students are laid out two per
        // row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mClassShowSpinner.setOnClickListener(this);
    }

    private void initData() {
        mPresenter = new BookListPresenter(this);
        // The class query starts at once, and its reply comes back through showClass and
        // showStudent.
        mPresenter.queryClass();
    }


    @Override
    public void onClick(View v) {

        // Any click within 500 ms of the last accepted one is dropped, so a double tap cannot, for
        // example, save or send twice.
        if (canClick) {
            canClick = false;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
        }else {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                mPresenter.onBackClick();
                break;
            case R.id.rel_end_time:
                // The current text is handed over so the picker can start from the date on screen.
                mPresenter.showTimeSelect(mTVEndTime.getText().toString());
                break;
            case R.id.back_fragment:
                onBackToShowFragment(false);
                break;
            case R.id.add_ensure:
                onBackToShowFragment(true);
                break;
            case R.id.spinner_select_class:
                mPresenter.showClassSpinner(mClassShowSpinner);
                break;
            case R.id.book_list_save:
                mPresenter.save();
                break;
            case R.id.book_list_send:
                mPresenter.send();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        canClick = true;
    }

    /**
     * Returns from the current source fragment to the show fragment and hides the ensure and back
     * buttons again. With ensure true, the source fragment first commits its selection via
     * onClickEnsure, and then showSelectBook redraws the selected books in the show fragment.
     */
    public void onBackToShowFragment(boolean ensure) {

        getSupportFragmentManager()
                .beginTransaction().hide(fragment).show(mShowFragment).commitAllowingStateLoss();

        mSIVBackFragment.setVisibility(View.GONE);
        mTVAddEnsure.setVisibility(View.GONE);

        // Identity checks on the shared field pick which source fragment applies the selection; if
        // none matches, only showSelectBook runs.
        if (ensure) {
            if (fragment == mSearchFragment) {
                mSearchFragment.onClickEnsure();
            } else if (fragment == mCollectFragment) {
                mCollectFragment.onClickEnsure();
            } else if (fragment == mSelectFragment) {
                mSelectFragment.onClickEnsure();
            }

            mShowFragment.showSelectBook();

        }


    }

    /**
     * Source fragment now on screen, set by onSelectType and read by onBackToShowFragment.
     */
    Fragment fragment = null;

    @Override
    public void onSelectType(int type) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (type == SELECT_TYPE_SEARCH) {
            // Each source fragment is added to the frame only the first time; later selections
            // just show the existing instance, so its state survives switching back and forth.
            if (mSearchFragment == null) {
                mSearchFragment = new BookListAddFromSearchFragment();
                fragmentTransaction.add(R.id.frameLayout, mSearchFragment);
            }
            fragment = mSearchFragment;
        } else if (type == SELECT_TYPE_SELECT) {
            if (mSelectFragment == null) {
                mSelectFragment = new BookListAddFromSelectFragment();
                fragmentTransaction.add(R.id.frameLayout, mSelectFragment);
            }
            fragment = mSelectFragment;
        } else if (type == SELECT_TYPE_COLLECT) {
            if (mCollectFragment == null) {
                mCollectFragment = new BookListAddFromCollectFragment();
                fragmentTransaction.add(R.id.frameLayout, mCollectFragment);
            }
            fragment = mCollectFragment;
        } else {
            // For an unknown type the transaction opened above is left uncommitted, and nothing
            // changes on screen.
            fragment = null;
        }


        if (fragment != null) {

            mSIVBackFragment.setVisibility(View.VISIBLE);
            mTVAddEnsure.setVisibility(View.VISIBLE);

            // The show fragment is hidden rather than removed, so the list being assembled stays
            // intact.
            fragmentTransaction.hide(mShowFragment).show(fragment).commitAllowingStateLoss();
            // Hide and show do not run fragment lifecycle callbacks, so onResume is called by hand
            // to let the shown fragment refresh.
            fragment.onResume();
        }
    }



    @Override
    public void showStudent(String classId, List<StudentInfoBean> studentInfoBeans) {
        // A new adapter is built for every class reported, replacing the previous class's
        // students.
        mStudentAdapter = new BookListSelectClassAdapter(this, classId, studentInfoBeans);
        mRecyclerView.setAdapter(mStudentAdapter);
    }

    @Override
    public void showClass(String className) {
        mClassShowSpinner.setText(className);
    }


    @Override
    public void showEndTime(String time) {
        mTVEndTime.setText(time);
    }

    @Override
    public String getEndTime() {
        // The presenter gets the end date as the text shown on screen.
        return mTVEndTime.getText().toString();
    }

    @Override
    public String getTaskName() {
        return mETTitle.getText().toString();
    }

    @Override
    public void setTitle(String taskName) {
        mETTitle.setText(taskName);
    }

    @Override
    public void setEndTime(String endTime) {
        mTVEndTime.setText(endTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the screen is gone.
        mPresenter.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as the back button, and returning true keeps
        // the activity from finishing on its own, so the presenter decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

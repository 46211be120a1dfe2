/*
 * Hosts the book-list screen: it picks a background for the screen's aspect ratio, places one
 * BookListShowFragment in the frame, and tells it through its arguments whether the current user
 * is a teacher. Only teachers see the add button, which opens BookListAddActivity for a result,
 * and a RESULT_OK reply makes the fragment reload its list. Clicks on back and add share a
 * half-second lockout driven by canClick and the handler, and onResume lifts the lockout early.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListShowFragment;
import com.cyrevel.wisdom.structure.user.UserModelManger;

public class BookListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for BookListAddActivity; onActivityResult matches it before refreshing the
     * list.
     */
    public static final int REQUEST_ADD_LIST = 0X01;

    private RelativeLayout mRootBank;

    private BookListShowFragment mTeacherBookListFragment;


    /**
     * Click lockout flag; onClick clears it, and a delayed handler message sets it back.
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

        setContentView(R.layout.activity_book_list);
        findView();
        initView();
        initData();
    }

    private void findView() {
        mRootBank = (RelativeLayout) findViewById(R.id.root_bank);
    }

    private void initView() {

        // Ratios below 1.5 take the 4:3 background: a 4:3 screen gives about 1.33 and gets it,
        // while a 16:9 screen gives about 1.78 and gets the 16:9 one.
        if (AutoLayoutConifg.getInstance().getAspectRatio() < 1.5) {
            mRootBank.setBackgroundResource(R.drawable.picture_grid_middle_layer_4x3);
        } else {
            mRootBank.setBackgroundResource(R.drawable.picture_grid_middle_layer_16x9);
        }

        findViewById(R.id.back).setOnClickListener(this);
        View addBookList=findViewById(R.id.add_book_list);
        addBookList.setOnClickListener(this);
        String type = UserModelManger.getInstance().getUserModel().getUserType();

        mTeacherBookListFragment = new BookListShowFragment();
        Bundle bundle = new Bundle();// 创建Bundle对象
        // TextUtils.equals returns false when the type is null, so a missing type is treated as a
        // non-teacher and the add button is hidden.
        if (TextUtils.equals(type, "teacher")) {
            bundle.putBoolean("isTeacher", true);// 装入数据
        } else {
            bundle.putBoolean("isTeacher", false);// 装入数据

            addBookList.setVisibility(View.GONE);
        }
        mTeacherBookListFragment.setArguments(bundle);// 将Bundle设置给fragment

        // After a recreation the fragment manager has already restored the fragment.
        BookListShowFragment restored = (BookListShowFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Keeping the restored instance matters because onActivityResult calls freshList on this
        // field; in that case the newly built fragment is never attached.
        if (restored != null) {
            mTeacherBookListFragment = restored;
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, mTeacherBookListFragment).commit();
        }

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // The first click starts a 500 ms window in which later clicks return here; removing
        // pending messages first drops any timer left over from before onResume reset the flag.
        if (canClick) {
            canClick = false;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_book_list:
                startActivityForResult(new Intent(this, BookListAddActivity.class), REQUEST_ADD_LIST);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the add screen reports success; a cancelled add leaves it
        // as it is.
        if (requestCode == REQUEST_ADD_LIST && resultCode == RESULT_OK) {
            mTeacherBookListFragment.freshList();
        }
    }

    @Override
    protected void onResume() {
        // Coming back from another screen re-enables clicks at once instead of waiting out the 500
        // ms timer.
        canClick = true;
        super.onResume();
    }
}

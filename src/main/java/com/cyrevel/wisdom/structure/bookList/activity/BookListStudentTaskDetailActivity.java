/*
 * Shows a student's view of one task: it sets the background for the screen's aspect ratio, places
 * a BookListTaskDetailShowBookFragment that is told the viewer is not a teacher and given the
 * "taskId" extra, and finishes on back.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoLayoutConifg;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListTaskDetailShowBookFragment;

public class BookListStudentTaskDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_list_student_task_detail);
        View mRootBank = findViewById(R.id.root_bank);
        // Ratios below 1.5 use the 4:3 background and others the 16:9 one; a 4:3 screen at about
        // 1.33 gets the first.
        if (AutoLayoutConifg.getInstance().getAspectRatio() < 1.5) {
            mRootBank.setBackgroundResource(R.drawable.picture_grid_middle_layer_4x3);
        } else {
            mRootBank.setBackgroundResource(R.drawable.picture_grid_middle_layer_16x9);
        }

        BookListTaskDetailShowBookFragment fragment = new BookListTaskDetailShowBookFragment();
        Bundle bundle = new Bundle();// 创建Bundle对象
        bundle.putBoolean("isTeacher", false);// 装入数据
        bundle.putString("taskId", getIntent().getStringExtra("taskId"));

        fragment.setArguments(bundle);// 将Bundle设置给fragment

        // After a recreation the fragment manager restores the earlier fragment with its own
        // arguments, so the fragment built above is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, fragment).commit();
        }


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}

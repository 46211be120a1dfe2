/*
 * Hosts one fragment that shows a teacher task's details and passes it the class list this screen
 * was started with. onCreate binds views, sets the title font, builds the fragment and wires the
 * back button. The fragment is added to the frame only when the frame is still empty.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.bookList.fragment.BookListTeacherTaskDetailOneFragment;

public class BookListTeacherTaskDetailOneActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_teacher_task_detail_one);
        ButterKnife.bind(this);
        findView();
        initData();
        initView();
    }


    private void findView()
    {

    }


    private void initData()
    {
        // Applies the app's custom font to the title bar text.
        FontUtils.setFontType((TextView) findViewById(R.id.title_activity));
    }

    private void initView()
    {
        BookListTeacherTaskDetailOneFragment fragment = new BookListTeacherTaskDetailOneFragment();
        Bundle bundle = new Bundle();
        // Passes the starting intent's "classList" extra on under the same key; if the intent has
        // no such extra, the argument is null.
        bundle.putSerializable("classList", getIntent().getSerializableExtra("classList"));
        fragment.setArguments(bundle);
        // After a recreation the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
        }
        ButterKnife.findById(this,R.id.back).setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        // Only the back view registers this listener, so any click that reaches here closes the
        // screen.
        finish();
    }
}

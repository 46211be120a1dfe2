/*
 * Generic host screen that shows one fragment, chosen by the "tag" int extra, under a title taken
 * from the "title" extra. TAG_MEDAL and TAG_MY_READING add the matching fragment to the frame
 * layout; any other tag, including a missing extra that reads as 0, shows a toast and closes the
 * screen.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.structure.user.fragment.MedalFragment;
import com.cyrevel.wisdom.structure.user.fragment.MyReadingFragment;

public class BaseFragment1Activity extends BaseActivity {
    public static final int TAG_MEDAL = 1;
    public static final int TAG_MY_READING = 2;
    private TextView mTVTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_frame_layout);

        Intent dataIntent = getIntent();
        int tag = dataIntent.getIntExtra("tag", 0);
        String title = dataIntent.getStringExtra("title");

        mTVTitle = (TextView) findViewById(R.id.title);
        FontUtils.setFontType(mTVTitle);

        mTVTitle.setText(title);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only when savedInstanceState is null avoids a second copy stacked on top.
        if (savedInstanceState == null) initFrameLayout(tag);
    }

    private void initFrameLayout(int tag) {
        Fragment fragment = null;

        switch (tag) {
            case TAG_MEDAL:
                fragment = MedalFragment.newInstance();
                break;
            case TAG_MY_READING:
                fragment = MyReadingFragment.newInstance();
                break;
        }

        // No fragment means the tag matched no case, so the screen closes instead of staying
        // empty.
        if (fragment == null) {
            ToastUtils.show("没有数据");
            finish();
        } else {
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the cost that it can be lost if the activity is then destroyed and
            // restored.
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commitAllowingStateLoss();
        }
    }


    /**
     * Closes the screen; it is public and takes a View so it can serve as a click handler.
     */
    public void onSelfClick(View view) {
        finish();
    }
}

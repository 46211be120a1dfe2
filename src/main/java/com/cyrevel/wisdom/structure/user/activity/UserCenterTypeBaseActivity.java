/*
 * Shows one of four weekly reading screens in a single activity, picked by an integer "tag" extra
 * in the launching Intent. onCreate reads the extras and then builds the screen. The title joins a
 * class name or user name with a per-screen phrase, and the container gets a matching background.
 * The chosen fragment receives the same Intent before it is committed into that container, and a
 * missing tag closes the activity at once.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.base.BaseFragment;
import com.cyrevel.wisdom.structure.user.fragment.ReadGuiJIFragment;
import com.cyrevel.wisdom.structure.user.fragment.ReadRankingDetailFragment;
import com.cyrevel.wisdom.structure.user.fragment.ReadRankingFragment;
import com.cyrevel.wisdom.structure.user.fragment.ReadTypeFragment;

public class UserCenterTypeBaseActivity extends AppCompatActivity {
    /**
     * Values expected in the "tag" extra; 0 is left free to mean that no tag was passed.
     */
    public static final int TAG_READ_TYPE = 1;
    public static final int TAG_READ_GUI_JI = 2;
    public static final int TAG_READ_RANKING = 3;
    public static final int TAG_READ_RANKING_DETAIL = 4;
    private int tag;
    private String year = "", season = "", month = "", week = "";
    /**
     * Parcelable "classData" extra; when present the title uses its class name, otherwise it uses
     * the "userName" extra.
     */
    private UserModule.ClassInfoListBean classInfoListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the back, fragment and title
        // views. initData runs first because initView branches on tag.
        setContentView(R.layout.activity_user_menu_base);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // getIntExtra returns the default 0 when the extra is absent, which initView treats as
        // having no data.
        tag = intent.getIntExtra("tag", 0);
        classInfoListBean = intent.getParcelableExtra("classData");
    }

    private void initView() {
        if (tag == 0) {
            ToastUtils.show("没有数据");
            finish();
        } else {
            String title = "";
            String name;
            if (classInfoListBean == null) {
                name = getIntent().getStringExtra("userName");
            } else {
                name = classInfoListBean.getClassName();
            }
            int backId = 0;
            BaseFragment fragment = null;
            switch (tag) {
                case TAG_READ_TYPE:
                    //周阅读书目类型
                    backId = R.drawable.bg_user_info_orange;
                    title = name + "周阅读书目类型";
                    fragment = ReadTypeFragment.newInstance();
                    break;
                case TAG_READ_GUI_JI:
                    //周阅读轨迹
                    backId = R.drawable.bg_user_info_blue;
                    title = name + "周阅读轨迹";
                    fragment = ReadGuiJIFragment.newInstance();
                    break;
                case TAG_READ_RANKING:
                    //周阅读排行榜
                    backId = R.drawable.bg_user_info_red;
                    title = name + "周阅读排行榜";
                    fragment = ReadRankingFragment.newInstance();
                    break;
                case TAG_READ_RANKING_DETAIL:
                    //周阅读排行榜详情
                    findViewById(R.id.back).setVisibility(View.GONE);
                    backId = R.drawable.bg_user_info_red;
                    title = name + "的阅读详情";
                    fragment = ReadRankingDetailFragment.newInstance();
                    break;
            }
            // The fragment gets the full Intent, so it can read its own extras before the
            // transaction below attaches it.
            if (fragment != null) {
                fragment.initData(getIntent());
            }
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fragment);
            frameLayout.setBackgroundResource(backId);
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText(title);
            FontUtils.setFontType(textView);
            // The fragment goes into the same container whose background was set above.
            // replace drops a fragment restored after a recreation, which has lost its layout id;
            // commitNow removes it before its view would be built.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commitNow();
        }
    }


    /**
     * Public with a single View parameter, the signature an android:onClick attribute in a layout
     * requires; it simply closes the screen.
     */
    public void onCloseClick(View view) {
        finish();
    }
}

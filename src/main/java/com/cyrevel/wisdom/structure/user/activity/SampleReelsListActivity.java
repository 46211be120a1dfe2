/*
 * Lists a user's works in ShowZuoPinFragment and lets the user switch type with a radio group,
 * pick a comment mode with two checkable buttons and set a star score. SampleReelsListPresenter
 * owns the data: it reads the intent, is asked for type 0 at start and for the checked index
 * later, and calls back into the view methods here. The first showData call adds the fragment with
 * its data as arguments, and later calls hand new data to that same fragment. Leaving through the
 * back button or the back key returns hasDelete when the fragment reports a deletion.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.user.adapter.ShowZuoPinAdapter;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.fragment.ShowZuoPinFragment;
import com.cyrevel.wisdom.structure.user.presenter.SampleReelsListPresenter;
import com.cyrevel.wisdom.structure.user.view.SampleReelsListView;
import com.cyrevel.wisdom.structure.widget.RadioGroup;
import com.cyrevel.wisdom.structure.widget.ScaleImageView;
import com.cyrevel.wisdom.structure.widget.StarView;

import java.util.ArrayList;

public class SampleReelsListActivity extends AppCompatActivity implements SampleReelsListView,
        View.OnClickListener, RadioGroup.OnCheckListener,
        ScaleImageView.OnScaleViewCheckListener,
        StarView.OnStarLevelChangeListener, ShowZuoPinAdapter.RemoveAllListener {
    private static final String TAG = "SampleReelsListActivity";
    private ScaleImageView mIVBack;
    private ScaleImageView mIVShare;
    private ScaleImageView mIVDelete;
    private SampleReelsListPresenter mPresenter;
    private RadioGroup mRadioGroup;
    private ShowZuoPinFragment showZuoPinFragment;
    private TextView mTVTitle;
    /**
     * 0 when neither button is checked, 1 for the button with index 0 and 2 for the other. It is
     * sent to the fragment on each change and with each new data set.
     */
    private int commentType;
    private StarView mStarView;
    private TextView mTVScore;
    private LinearLayout mStarViewLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_reels_list_2);
        findView();
        // findView runs first so the views exist before the presenter is created and queryData(0)
        // can call back into this activity.
        initData();
        initView();
    }

    private void findView() {
        mStarView = (StarView) findViewById(R.id.star_level);
        mTVScore = (TextView) findViewById(R.id.tv_score);
        mStarViewLin = (LinearLayout) findViewById(R.id.star_level_lin);
        mStarView.setOnStarLevelChangeListener(this);
        mIVBack = (ScaleImageView) findViewById(R.id.back);
        mIVShare = (ScaleImageView) findViewById(R.id.share);
        mIVDelete = (ScaleImageView) findViewById(R.id.delete);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mTVTitle = (TextView) findViewById(R.id.tv_my_zuopin);
    }

    private void initView() {
        mIVBack.setOnClickListener(this);
        mRadioGroup.setOnCheckListener(this);
        FontUtils.setFontType(mTVTitle);
        mIVShare.setOnCheckListener(this);
        mIVDelete.setOnCheckListener(this);
    }

    /**
     * Returns true only on the call that creates and adds the fragment. That first data set
     * travels in the arguments bundle, so showData skips setData for it. commitAllowingStateLoss
     * lets the add go through even after state has been saved.
     */
    private boolean initFragment(int type, ArrayList<MyZuoPinBean> beanList) {
        boolean isFirst;
        if (showZuoPinFragment == null) {
            showZuoPinFragment = new ShowZuoPinFragment();
            showZuoPinFragment.setOnRemoveAllListener(this);
            Bundle bundle = new Bundle();
            bundle.putInt("index", type);
            bundle.putSerializable("workBookBean", mPresenter.getWorkBookBean());
            bundle.putSerializable("beanList", beanList);
            showZuoPinFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment, showZuoPinFragment)
                    .commitAllowingStateLoss();
            isFirst = true;
        } else {
            isFirst = false;
        }
        return isFirst;
    }

    private void initData() {
        mPresenter = new SampleReelsListPresenter(this);
        mPresenter.initData(getIntent());
        mPresenter.queryData(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                backClick();
                break;
        }
    }

    @Override
    public void onChecked(ScaleImageView scaleImageView, int index) {
        Log.i(TAG, "onScaleViewChecked: " + index);
        // The checked radio index becomes the type that the presenter queries.
        mPresenter.queryData(index);
    }

    @Override
    public void showData(int type, ArrayList<MyZuoPinBean> beanList) {
        boolean isFirst = initFragment(type, beanList);
        if (!isFirst) {
            showZuoPinFragment.setData(beanList, type, commentType);
        }
    }

    @Override
    public void showTitle(String title) {
        mTVTitle.setText(title);
    }

    @Override
    public void hideDeleteButton() {
        mIVDelete.setVisibility(View.GONE);
    }

    @Override
    public void showStarView(int visible) {
        mStarViewLin.setVisibility(visible);
    }


    @Override
    public void onScaleViewChecked(ScaleImageView view, boolean isCheck) {
        if (isCheck) {
            if (view.getIndex() == 0) {
                commentType = 1;
                mIVShare.setCheckedNoListener(false);
                showZuoPinFragment.notifyTypeChanged(commentType);
            } else {
                commentType = 2;
                mIVDelete.setCheckedNoListener(false);
                showZuoPinFragment.notifyTypeChanged(commentType);
            }
        } else {
            commentType = 0;
            showZuoPinFragment.notifyTypeChanged(commentType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets RESULT_OK with hasDelete true only if the fragment reports deletions; otherwise the
     * caller gets the default result. The slide-out transition is applied right after finish.
     */
    private void backClick() {
        boolean hasDelete = showZuoPinFragment.getHasDelete();
        if (hasDelete) {
            Intent intent = new Intent();
            intent.putExtra("hasDelete", true);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onStarLevelChange(int level) {
        // Every star change is saved through the presenter.
        mPresenter.saveScore(level);
    }

    @Override
    public void showStarLevel(int position, int level) {
        mStarView.setPosition(position);
        mStarView.setStarLevel(level);
    }

    @Override
    public void setLastStarLevel() {
        mStarView.setLastLevel();
    }

    @Override
    public void setCanStarViewChange(boolean canChange) {
        mStarView.setCanChange(canChange);
    }

    @Override
    public void setTVScoreText(String content) {
        mTVScore.setText(content);
    }

    @Override
    public void onRemoveAll() {
        // When all works are removed, the stars reset to zero.
        mStarView.setStarLevel(0);
    }
}

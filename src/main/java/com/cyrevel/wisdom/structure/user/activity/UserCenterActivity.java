/*
 * Shows the signed-in user's profile screen: name, school, class, birthday, level, score, sign-in
 * state, avatar, a reading-type pie chart, a reading histogram and a class ranking list. onCreate
 * picks a layout by screen shape, binds and styles the views, then creates UserCenterPresenter and
 * asks it to query data. The presenter then fills the screen through the UserCenterView callbacks
 * below. Every click from the listeners set here passes through onSelfClick, which dispatches by
 * view id to the presenter or starts another screen. Avatar and score are read from the shared
 * model in UserModelManger, not from method arguments.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lornevik.glideTransformatin.BitmapCircleTransformation;
import com.lornevik.utils.RecyclerViewUtils;
import com.lornevik.widget.Histogram2View;
import com.lornevik.widget.HistogramEntity;
import com.lornevik.widget.PieView2;
import com.lornevik.widget.SelfMenuImgView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.UcChangeIconActivity;
import com.cyrevel.wisdom.structure.dialog.SettingMenuDialog;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.adapter.ClassRankingAdapter;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.presenter.UserCenterPresenter;
import com.cyrevel.wisdom.structure.user.view.UserCenterView;
import com.cyrevel.wisdom.structure.widget.LeverProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the pie chart's selection listener, and as the click listener
 * for its own views.
 */
public class UserCenterActivity extends BaseActivity implements UserCenterView, PieView2.OnPositionSelectedListener, View.OnClickListener {


    private static final String TAG = "UserCenterActivity";
    @BindView(R.id.user_head)
    ImageView mIVUserHead;

    @BindView(R.id.sign)
    ImageView mIVSign;

    @BindView(R.id.nick_name)
    TextView mTVNickName;

    @BindView(R.id.user_account)
    TextView mTVUserAccount;

    @BindView(R.id.nick_name_edit)
    EditText mETNickName;

    @BindView(R.id.school)
    TextView mTVSchool;

    @BindView(R.id.classes)
    TextView mTVClass;

    @BindView(R.id.score)
    TextView mTVScore;

    @BindView(R.id.birthday)
    TextView mTVBirthday;

    @BindView(R.id.level)
    TextView mTVLevel;

    @BindView(R.id.vip_time)
    TextView mTVVipTime;

    @BindView(R.id.vip_add)
    TextView mTVVipAdd;

    @BindView(R.id.level_progress)
    LeverProgressBar mLPBLevel;

    @BindView(R.id.my_zuo_pin)
    TextView mTVMyZuoPin;

    @BindView(R.id.my_medal)
    TextView mTVMyMedal;

    @BindView(R.id.my_reading)
    TextView mTVMyReading;

    @BindView(R.id.reading_report)
    TextView mTVReadingReport;

    @BindView(R.id.my_read_type)
    TextView mTVMyReadType;

    @BindView(R.id.my_read_guiji)
    TextView mTVMyReadingGuiJi;

    @BindView(R.id.pie_view)
    PieView2 mPieView;

    @BindView(R.id.histogram)
    Histogram2View mHistogram2View;

    @BindView(R.id.menu_read_ranking)
    SelfMenuImgView mSMIVReadRanking;

    @BindView(R.id.auto_rel_read_guiji)
    AutoRelativeLayout mARLReadGuiji;

    @BindView(R.id.menu_read_guiji)
    SelfMenuImgView mSMIVReadGuiji;

    @BindView(R.id.auto_rel_read_type)
    AutoRelativeLayout mARLReadType;

    @BindView(R.id.menu_read_type)
    SelfMenuImgView mSMIVReadType;

    @BindView(R.id.class_spinner)
    TextView mTVSpinner;

    @BindView(R.id.date_spinner)
    TextView mTVDateSpinner;

    @BindView(R.id.score_info)
    ImageView mIVScoreInfo;

    @BindView(R.id.back_read_type)
    ImageView mIVBackReadType;

    @BindView(R.id.pie_empty_img)
    ImageView mIVEmptyPie;

    @BindView(R.id.rel_my_ranking)
    AutoRelativeLayout mARLMyRanking;

    @BindView(R.id.my_ranking)
    TextView mTVMyRanking;

    @BindView(R.id.my_read_book_num)
    TextView mTVMyReadBookNum;

    @BindView(R.id.auto_rel_read_ranking)
    AutoRelativeLayout mARLReadRanking;

    @BindView(R.id.class_ranking_recycler_view)
    RecyclerView mRVClassRanking;

    @BindView(R.id.class_zuo_pin)
    TextView mTVClassZuoPin;

    @BindView(R.id.class_ranking)
    TextView mTVClassRanking;

    private UserCenterPresenter mPresenter;

    /**
     * Pixel size from the pie text dimension, used as is for the pie chart and scaled by 0.8 for
     * the histogram.
     */
    private int textSize;
    /**
     * Blocks a second launch of the avatar screen until onResume sets it back to true.
     */
    private boolean canStartActivity = true;
    /**
     * Request code for the avatar screen, matched in onActivityResult to reload only the avatar.
     */
    private final int REQUEST_CHANGE_HEAD = 2;

    public static final int EMPTY_TYPE_LEVEL_1 = 1;
    public static final int EMPTY_TYPE_LEVEL_2 = 2;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aspectRatio comes from BaseActivity; a 4:3 screen gives about 1.33 and gets the 4x3
        // layout, while 16:9 gives about 1.78 and gets the 16x9 layout.
        if (aspectRatio < 1.5) {
            setContentView(R.layout.activity_user_center_2_4x3);
        } else {
            setContentView(R.layout.activity_user_center_2_16x9);
        }
        // Views must be bound before initData creates the presenter, because the presenter's
        // callbacks write into the bound fields.
        initView();
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Fills every @BindView field from the layout chosen in onCreate, so it has to run before
        // any field below is used.
        ButterKnife.bind(this);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_size_pie);
        FontUtils.setFontType(mTVNickName);
        FontUtils.setFontType(mTVUserAccount);
        FontUtils.setFontType(mTVSchool);
        FontUtils.setFontType(mTVClass);
        FontUtils.setFontType(mTVBirthday);
        FontUtils.setFontType(mTVScore);
        FontUtils.setFontType(mTVMyMedal);
        FontUtils.setFontType(mTVMyZuoPin);
        FontUtils.setFontType(mTVMyReading);
        FontUtils.setFontType(mTVReadingReport);
        FontUtils.setFontType(mTVMyReadType);
        FontUtils.setFontType(mTVMyReadingGuiJi);
        FontUtils.setFontType(mTVClassRanking);
        FontUtils.setFontType(mTVVipAdd);
        FontUtils.setFontType(mETNickName);
        FontUtils.setFontType(mTVSpinner);
        FontUtils.setFontType(mTVDateSpinner);
        FontUtils.setFontType(mTVClassZuoPin);


        /**************************histrogram**************************/
        int bgColor = getResources().getColor(R.color.bg_color_user_center_2);
        mHistogram2View.initBgColor(bgColor);
        // The int cast truncates, so a 30 px pie size gives 24 px histogram labels.
        mHistogram2View.initTextSize((int) (0.8f * textSize));
        // Axis titles for the histogram: time and number of books.
        mHistogram2View.initTitle("时间", "本数");
        mHistogram2View.initColor(
                Color.parseColor("#2080cd"),
                Color.parseColor("#2080cd"),
                Color.parseColor("#7acd0a"));
        // The second color is parsed as #AARRGGBB with alpha 00, a fully transparent copy of the
        // first, so the shadow fades out.
        mHistogram2View.initShadowColor(Color.parseColor("#9ecd4e"),
                Color.parseColor("#009ecd4e"));
        /***********************pie view***************************/
        mPieView.setBgColor(bgColor);
        mPieView.setTextColor(getResources().getColor(R.color.text_user_center_orange));
        mPieView.setTextSize(textSize);


        // The field is replaced by the view that initNormal returns.
        mRVClassRanking = RecyclerViewUtils.initNormal(this, mRVClassRanking);


        Resources resources = getResources();
        mSMIVReadType.initData(resources.getColor(R.color.text_user_center_orange), resources.getColor(R.color.text_user_center_orange_pressed));
        mSMIVReadGuiji.initData(resources.getColor(R.color.text_user_center_blue), resources.getColor(R.color.text_user_center_blue_pressed));
        mSMIVReadRanking.initData(resources.getColor(R.color.text_user_center_red), resources.getColor(R.color.text_user_center_red_pressed));

        // Each listener set here is this activity, so these clicks reach onSelfClick through
        // onClick.
        mSMIVReadRanking.setOnClickListener(this);
        mSMIVReadGuiji.setOnClickListener(this);
        mSMIVReadType.setOnClickListener(this);
        mIVScoreInfo.setOnClickListener(this);

        mARLMyRanking.setOnClickListener(this);


        // A tap on the background closes the nickname editor without keeping the typed text.
        findViewById(R.id.bg_view).setOnClickListener(this);
        // The renew link stays hidden until the presenter calls setVipAddState.
        mTVVipAdd.setVisibility(View.GONE);
    }

    private void initData() {
        // The presenter gets this activity as its view and calls back into the UserCenterView
        // methods.
        mPresenter = new UserCenterPresenter(this);
        mPresenter.queryData();
    }

    /**
     * Set to false while a click is dispatched and back to true when dispatch ends, so a click
     * that arrives during dispatch is dropped.
     */
    private boolean canClick = true;

    /**
     * Handles every click by view id; the cases with numbered menus pass 1 for read type, 2 for
     * reading track and 3 for class ranking to the presenter.
     */
    public void onSelfClick(View view) {
        if (!canClick) {
            return;
        }
        canClick = false;
        int viewId = view.getId();

        switch (viewId) {
            case R.id.back:
                finish();
                break;
            case R.id.class_spinner:
                mPresenter.showSpinner(mTVSpinner);
                break;
            case R.id.bg_view:
                onClickBgView();
                break;
            case R.id.setting:
                new SettingMenuDialog(this).show();
                break;
            case R.id.user_head:
                // The flag is cleared even when no screen was started, so repeated taps open only
                // one avatar screen until onResume.
                if (canStartActivity) {
                    startActivityForResult(new Intent(this, UcChangeIconActivity.class), REQUEST_CHANGE_HEAD);
                }
                canStartActivity = false;
                break;
            case R.id.edit_nick_name:
                // Works as a toggle: if the editor is open, the presenter gets the new and old
                // names to save; otherwise the editor opens, prefilled with the current name.
                if (mETNickName.getVisibility() == View.VISIBLE) {
                    mPresenter.editNickName(mETNickName.getText().toString(), mTVNickName.getText().toString());
                } else {
                    setEditNickNameState(true, false);
                }
                break;
            case R.id.vip_add:
                mPresenter.openPayActivity();
                break;
            case R.id.edit_birthday:
                mPresenter.editBirthday();
                break;
            case R.id.score_info:
                mPresenter.showScoreInfo();
                break;
            case R.id.sign:
                mPresenter.sign();
                break;
            case R.id.my_zuo_pin:
            {
                // Type 1 opens the user's own works; the class works case below passes type 2 to
                // the same screen.
                Intent intent = new Intent(this, SelectBookForSampleReelsActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                // Called right after startActivity so the bottom slide animation applies to that
                // launch.
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

            }
            break;
            case R.id.my_medal:
                // Tag 1 with the medals title and tag 2 with the reading title open the same host
                // screen with different content.
                Intent medalIntent = new Intent(this, BaseFragment1Activity.class);
                medalIntent.putExtra("tag", 1);
                medalIntent.putExtra("title", "我的勋章");
                startActivity(medalIntent);
                break;
            case R.id.my_reading:
                Intent myReadingIntent = new Intent(this, BaseFragment1Activity.class);
                myReadingIntent.putExtra("tag", 2);
                myReadingIntent.putExtra("title", "我的阅读");
                startActivity(myReadingIntent);
                break;
            case R.id.class_zuo_pin:
            {
                Intent intent = new Intent(this, SelectBookForSampleReelsActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

            }
            break;
            case R.id.menu_read_type: //阅读类型
                mPresenter.startActivityFromMenu(1);
                break;
            case R.id.back_read_type:
                mPresenter.resetReadType();
                break;
            case R.id.menu_read_guiji: //阅读轨迹
                mPresenter.startActivityFromMenu(2);
                break;
            case R.id.rel_my_ranking: //我的排行
                mPresenter.startActivityToMyRanking();
                break;
            case R.id.menu_read_ranking: //班级排行
                mPresenter.startActivityFromMenu(3);
                break;

            case R.id.date_spinner:
                mPresenter.showDateSelectDialog(mTVDateSpinner);
                break;
            default:
                break;
        }

        canClick = true;
    }


    private void onClickBgView() {
        setEditNickNameState(false, false);
    }

    @Override
    public void setUserInfo(UserModule userModel) {
        String userEngName = userModel.getUserEngName();
        // Prefers the English name and falls back to the user name when it is null or empty.
        mTVNickName.setText(TextUtils.isEmpty(userEngName) ? userModel.getUserName() : userEngName);
        // The full-width spaces after each label line the values up in a column.
        mTVSchool.setText("学校:　　" + userModel.getSchoolName());
        mTVClass.setText("班级:　　" + userModel.getClassNameStr());
        mTVUserAccount.setText("账号:　　" + userModel.getUserCode());
        setBirthday(userModel.getBirthday());
        mTVLevel.setText(userModel.getLevelStr());
        mTVVipTime.setText("会员到期:" + userModel.getEndTime());

        // The avatar is loaded from the shared user model, not from the userModel argument.
        displayUserHead();
    }

    @Override
    public void setVipAddState(int visibility) {
        mTVVipAdd.setVisibility(visibility);
    }

    @Override
    public void setSignAndScore(boolean sign, boolean fromSignRequest) {
        UserModule userModule = UserModelManger.getInstance().getUserModel();
        mTVScore.setText("我的积分:　　" + userModule.getScore());
        // A sign-in request updates the score text and icon but does not restart the level
        // progress animation.
        if (!fromSignRequest) {
            mLPBLevel.initData(userModule.getMaxScore(), userModule.getScore()).start(500);
        }
        if (sign) {
            mIVSign.setImageResource(R.drawable.sign_in_already);
        } else {
            mIVSign.setImageResource(R.drawable.user_center_sgin);
        }
    }

    @Override
    public void setNoClass(int visibility) {
        mTVSpinner.setVisibility(visibility);
        mTVClassZuoPin.setVisibility(visibility);
    }

    @Override
    public void displayClassesInfo(UserModule.ClassInfoListBean classInfoListBean) {
        // A trailing full-width space is added after the class name.
        mTVSpinner.setText(classInfoListBean.getClassName() + "　");
    }


    @Override
    public void displayPieView(List<PieView2.PieViewDataBean> pieViewDataBeen) {
        mPieView.initData(pieViewDataBeen);
    }

    @Override
    public void setPieViewState(boolean hasData, int type) {
        // Afterwards exactly one of the empty image and the pie chart is visible.
        mIVEmptyPie.setVisibility(View.GONE);
        Log.i(TAG, "setPieViewState: hasData" + hasData);
        if (!hasData) {
            mIVEmptyPie.setVisibility(View.VISIBLE);
            mPieView.setVisibility(View.GONE);
        } else {
            mIVEmptyPie.setVisibility(View.GONE);
            mPieView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayEmptyViewForPie(int resId) {
        mIVEmptyPie.setImageResource(resId);
    }

    @Override
    public void setViewForUnTeacher() {
        // This is the only place where the pie listener is registered, so onPieSelect fires only
        // after this call.
        mPieView.setOnSelectedListener(this);
        setNoClass(View.GONE);
        // INVISIBLE keeps the menus' layout space, whereas GONE would let the other views move
        // into it.
        mSMIVReadRanking.setVisibility(View.INVISIBLE);
        mSMIVReadGuiji.setVisibility(View.INVISIBLE);
        mSMIVReadType.setVisibility(View.INVISIBLE);
        mTVClassZuoPin.setVisibility(View.GONE);
    }

    @Override
    public void setBackReadTypeState(boolean visibility) {
        if (visibility) {
            mIVBackReadType.setVisibility(View.VISIBLE);
        } else {
            mIVBackReadType.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayHistogramView(List<HistogramEntity> histogramEntities) {
        mHistogram2View.initData(histogramEntities);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: request code 1000 has the presenter reload user
        // info, and the avatar request only redraws the avatar.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                mPresenter.queryUserUserInfo();
            } else if (requestCode == REQUEST_CHANGE_HEAD) {
                displayUserHead();
            }
        }
    }

    private void displayUserHead() {
        UserModule userModule = UserModelManger.getInstance().getUserModel();
        try {
            // isDestroyed needs API 17, so older devices skip the check; Glide.with rejects a
            // destroyed activity, and the catch prints any failure instead of crashing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {

                // Shows the default photo while loading and when the load fails, and crops the
                // image to a circle.
                Glide.with(this).load(userModule.getLogoUrl())
                        .placeholder(R.drawable.default_user_photo)
                        .error(R.drawable.default_user_photo)
                        .transform(new BitmapCircleTransformation(this))
                        .into(mIVUserHead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onPieSelect(int positionSel, int mTag) {
        // Pie taps are ignored while the back button for the read type is showing.
        if (mIVBackReadType.getVisibility() == View.GONE) {
            mPresenter.clickPiePosition(positionSel);
        }
    }

    @Override
    public void setEditNickNameState(boolean visibility, boolean newNickName) {
        if (visibility) {
            mETNickName.setText(mTVNickName.getText().toString());
            mETNickName.setVisibility(View.VISIBLE);
            mETNickName.requestFocus();
            mTVNickName.setVisibility(View.GONE);
        } else {
            if (newNickName) {
                mTVNickName.setText(mETNickName.getText().toString());
            }
            mETNickName.setVisibility(View.GONE);
            mTVNickName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBirthday(String birthday) {
        mTVBirthday.setText("生日:　　" + birthday);
    }

    @Override
    public void displayMyRanking(int position, UserReadRankingBean userReadRankingBean) {
        mARLMyRanking.setVisibility(View.VISIBLE);
        mTVMyReadBookNum.setText(userReadRankingBean.getTotalReadingStr());
        // The rank number is turned into text by concatenation.
        mTVMyRanking.setText(position + "");
    }

    @Override
    public void displayClassStudentRankingD(ArrayList<UserReadRankingBean> list) {
        // Each call builds a new adapter, replacing the whole list shown before.
        ClassRankingAdapter classRankingAdapter = new ClassRankingAdapter(this, list);
        mRVClassRanking.setAdapter(classRankingAdapter);
    }

    @Override
    public void setViewForTeacher() {
        mARLMyRanking.setVisibility(View.GONE);
    }

    @Override
    public void set2CUserState() {
        mTVMyZuoPin.setVisibility(View.GONE);
        mARLReadRanking.setVisibility(View.GONE);
    }

    @Override
    public void setDateSelectText(String content) {
        // Keeps only the text before the first colon, so "Term:1" becomes "Term"; a space is then
        // appended to the shown text.
        if (!TextUtils.isEmpty(content) && content.contains(":")) {
            content = content.split(":")[0];
        }
        mTVDateSpinner.setText(content + " ");
    }


    @Override
    public void onClick(View v) {
        // Sends listener clicks through the same canClick guard and id dispatch as onSelfClick.
        onSelfClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the front lets the avatar screen be opened again.
        canStartActivity = true;
    }
}

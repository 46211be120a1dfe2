/*
 * Drives the user-center screen, standing between the screen's view and UserCenterModel. queryData
 * chooses a teacher path (read data for a selected class) or a non-teacher path (the user's own
 * read data), and both send model queries with the shared year/season/month/week filter strings.
 * The model answers through the UserCenterPresenterListener callbacks, which store the lists and
 * pass converted chart data to the view. Boolean flags block repeat nickname, birthday, sign and
 * dialog requests until a callback or dismiss clears them. The stored lists and filters are also
 * sent as extras to the detail activity.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.lornevik.widget.HistogramEntity;
import com.lornevik.widget.PieView2;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.DatePickerAlertDialog;
import com.cyrevel.utils.DateUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.dialog.ScoreInfoDialog;
import com.cyrevel.wisdom.structure.dialog.SpinnerDialog;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.activity.UserCenterActivity;
import com.cyrevel.wisdom.structure.user.activity.UserCenterTypeBaseActivity;
import com.cyrevel.wisdom.structure.user.bean.UserReadGuiJiBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadRankingBean;
import com.cyrevel.wisdom.structure.user.bean.UserReadTypeBean;
import com.cyrevel.wisdom.structure.user.dialog.DateSelectDialog;
import com.cyrevel.wisdom.structure.user.manager.DateSelectTool;
import com.cyrevel.wisdom.structure.user.model.UserCenterModel;
import com.cyrevel.wisdom.structure.user.view.UserCenterView;
import com.cyrevel.wisdom.structure.utils.DataTransUtils;
import com.cyrevel.wisdom.structure.utils.VipUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserCenterPresenter implements UserCenterPresenterListener {

    /**
     * mActivity and mView are the same UserCenterActivity given to the constructor; the model gets
     * this presenter as its listener, so its results come back through the callback methods.
     */
    private Activity mActivity;
    /**
     * Set only by initClassInfo from the stored user model, and offered as choices in the class
     * spinner dialog.
     */
    private List<UserModule.ClassInfoListBean> classInfoListBeanList;
    /**
     * The latest read-type and read-track results; each error callback sets its list to null, and
     * the lists feed pie drill-down and the detail activity extras.
     */
    private ArrayList<UserReadTypeBean> userReadTypeBeanArrayList;
    private ArrayList<UserReadGuiJiBean> userReadGuiJiBeanArrayList;
    /**
     * The class whose data is shown, set by queryClassReadInfo; while null, a date change does no
     * class query.
     */
    private UserModule.ClassInfoListBean classInfoListBean;
    private UserCenterView mView;
    private UserCenterModel mModel;
    private ScoreInfoDialog mScoreDialog;
    /**
     * True from the sign request until onSignState, so repeated taps only show a toast.
     */
    private boolean isSignClick;
    private boolean isTeacher2B;
    /**
     * Period filter strings; an unused period is the empty string, so after initDate only year and
     * week are set.
     */
    private String year, season, month, week;
    /**
     * Cleared and restored within the same startActivityFromMenu call.
     */
    private boolean isTypeMenuCanClick = true;
    /**
     * isEditBirthday and isEditNickName are cleared by the model's result callbacks;
     * isEditBirthdayDialogShow is cleared when the picker is dismissed.
     */
    private boolean isEditBirthday, isEditBirthdayDialogShow, isEditNickName;
    private boolean isScoreDialogShow;
    private ArrayList<UserReadRankingBean> userReadRankingBeanArrayList;

    public UserCenterPresenter(UserCenterActivity userCenterActivity) {
        this.mActivity = userCenterActivity;
        this.mModel = new UserCenterModel(this);
        this.mView = userCenterActivity;
    }

    public void queryUserUserInfo() {
        mModel.queryUserInfo(false);
    }

    /**
     * initDate must run first so the queries below use the current year and week; the teacher
     * check reads the user model held by UserModelManger at the moment of the call.
     */
    public void queryData() {
        initDate();
        queryUserUserInfo();
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        // Both conditions are needed; any other combination takes the non-teacher path.
        isTeacher2B = "teacher".equals(userModel.getUserType()) && TextUtils.equals(userModel.getUserIdentify(), "2B");
        if (isTeacher2B) {
            initClassInfo();
            mView.setViewForTeacher();
        } else {
            mView.setViewForUnTeacher();
            queryUserReadInfo();
        }
    }

    /**
     * Season and month are cleared so the filter is year plus week, and the label is built from
     * those two values.
     */
    private void initDate() {
        week = DateSelectTool.getCurrentWeek() + "";
        year = DateSelectTool.getCurrentYear() + "";
        season = "";
        month = "";
        mView.setDateSelectText(year + "年 第" + week + "周");
    }

    @Override
    public void onGetUserInfo(UserModule userModel, boolean isGetScore) {
        List<UserModule.ClassInfoListBean> classInfoList = userModel.getClassInfoList();

        if (classInfoList == null) {
            Log.i("addlist", "onGetUserInfo:"+"kong  ");
        } else {
            Log.i("addlist", "onGetUserInfo: "+classInfoList.size());
        }

        UserModelManger.getInstance().updateInfoForClassInfoList(userModel);
        if (!isGetScore) {
            mView.setUserInfo(userModel);
            mView.setSignAndScore(userModel.getIsSign() == 1, false);
            // The VIP add entry is hidden only when getIsValid is 1 and the identity is "2B";
            // every other case shows it.
            if (userModel.getIsValid() == 1 && "2B".equals(userModel.getUserIdentify())) {
                mView.setVipAddState(View.GONE);
            } else {
                mView.setVipAddState(View.VISIBLE);
            }
            String userIdentify = userModel.getUserIdentify();
            if ("2C".equals(userIdentify)) {
                mView.set2CUserState();
            }
        } else {
            mView.setSignAndScore(true, false);
        }
    }

    /**
     * Only the first class in the list is queried here; other classes are reached through
     * showSpinner.
     */
    public void initClassInfo() {
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        classInfoListBeanList = userModel.getClassInfoList();
        if (classInfoListBeanList == null || classInfoListBeanList.size() == 0) {
            mView.setNoClass(View.GONE);
        } else {
            mView.setNoClass(View.VISIBLE);
            UserModule.ClassInfoListBean classInfoListBean = classInfoListBeanList.get(0);
            queryClassReadInfo(classInfoListBean);
        }
    }

    @Override
    public void onGetUserReadTypeError() {
        // With the list null, clickPiePosition ignores taps and the detail activity receives a
        // null list.
        userReadTypeBeanArrayList = null;
        mView.setPieViewState(false, 1);
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        String userIdentify = userModel.getUserIdentify();
        if ("2C".equals(userIdentify)) {
            mView.displayEmptyViewForPie(R.mipmap.pie_1_2c);
        } else {
            mView.displayEmptyViewForPie(R.mipmap.pie_1_2b);
        }
    }

    @Override
    public void onGetUserReadType(ArrayList<UserReadTypeBean> userReadTypeBeanArrayList) {
        this.userReadTypeBeanArrayList = userReadTypeBeanArrayList;
        List<PieView2.PieViewDataBean> pieViewDataBeen = DataTransUtils.transToPieData1(this.userReadTypeBeanArrayList);
        mView.setPieViewState(true, 0);
        mView.displayPieView(pieViewDataBeen);
    }

    @Override
    public void onGetUserReadGuiJiError() {
        userReadGuiJiBeanArrayList = null;
        List<HistogramEntity> histogramEntities = DataTransUtils.transToHistogramData(userReadGuiJiBeanArrayList);
        mView.displayHistogramView(histogramEntities);
    }

    @Override
    public void onGetUserReadGuiJi(ArrayList<UserReadGuiJiBean> userReadGuiJiBeanArrayList) {
        this.userReadGuiJiBeanArrayList = userReadGuiJiBeanArrayList;
        List<HistogramEntity> histogramEntities = DataTransUtils.transToHistogramData(this.userReadGuiJiBeanArrayList);
        mView.displayHistogramView(histogramEntities);
    }

    @Override
    public void onChangeNickNameResult(boolean success) {
        mView.setEditNickNameState(false, success);
        isEditNickName = false;
    }

    @Override
    public void onChangeBirthdayResult(boolean success, String birthday) {
        if (success) {
            mView.setBirthday(birthday);
        }
        isEditBirthday = false;
    }

    @Override
    public void onSignState(boolean success) {
        if (success) {
            mView.setSignAndScore(true, true);
        }
        isSignClick = false;
    }

    @Override
    public void onGetClassStudentReadRanking(ArrayList<UserReadRankingBean> userReadRankingBeanArrayList) {
        this.userReadRankingBeanArrayList = userReadRankingBeanArrayList;
        String userId = UserModelManger.getInstance().getUserId();
        for (int i = 0; i < userReadRankingBeanArrayList.size(); i++) {
            UserReadRankingBean userReadRankingBean = userReadRankingBeanArrayList.get(i);
            if (userId.equals(userReadRankingBean.getUserId() + "")) {
                mView.displayMyRanking(i + 1, userReadRankingBean);
                break;
            }
        }
        mView.displayClassStudentRankingD(userReadRankingBeanArrayList);
    }

    @Override
    public void onGetClassStudentReadRankingError() {
        userReadRankingBeanArrayList = null;
        mView.displayClassStudentRankingD(new ArrayList<>());
    }

    public void openPayActivity() {
        VipUtils.openPayActivity(mActivity);
    }

    /**
     * Records the class as current, then sends three queries that all use its class id and the
     * current filter strings.
     */
    public void queryClassReadInfo(UserModule.ClassInfoListBean classInfoListBean) {
        mView.displayClassesInfo(classInfoListBean);
        this.classInfoListBean = classInfoListBean;
        String classId = classInfoListBean.getClassId();

        mModel.queryClassReadType(classId, year, season, month, week);
        mModel.queryClassReadGuiJi(classId, year, season, month, week);
        mModel.queryClassStudentReadRanking(classId, year, season, month, week);
    }

    /**
     * Drills into the tapped slice's sub-list. The size check needs position + 1 items, so
     * position 3 needs at least 4 entries. Nothing changes if the slice is null or has no
     * sub-items.
     */
    public void clickPiePosition(int position) {
        if (userReadTypeBeanArrayList == null || userReadTypeBeanArrayList.size() < position + 1) {
            return;
        }

        UserReadTypeBean userReadTypeBean = userReadTypeBeanArrayList.get(position);
        if (userReadTypeBean == null) {
            return;
        }
        List<UserReadTypeBean.SubBean> subList = userReadTypeBean.getSubList();
        if (subList == null || subList.size() == 0) {
            return;
        }
        List<PieView2.PieViewDataBean> pieViewDataBeen = DataTransUtils.transToPieData2(subList);
        mView.setBackReadTypeState(true);
        mView.setPieViewState(true, 0);
        mView.displayPieView(pieViewDataBeen);
    }

    /**
     * Replays the stored top-level list through onGetUserReadType to leave the drill-down view.
     */
    public void resetReadType() {
        onGetUserReadType(userReadTypeBeanArrayList);
        mView.setBackReadTypeState(false);
    }

    /**
     * Checks run in order: empty input (toast), unchanged name (close the editor without a
     * request), request already running (toast), otherwise send.
     */
    public void editNickName(String editNickName, String oriNickName) {
        if (TextUtils.isEmpty(editNickName)) {
            ToastUtils.show("你还没有输入昵称呢");
            isEditNickName = false;
        } else if (TextUtils.equals(editNickName, oriNickName)) {
            mView.setEditNickNameState(false, false);
            isEditNickName = false;
        } else if (isEditNickName) {
            ToastUtils.show("昵称修改中");
        } else {
            isEditNickName = true;
            mModel.changeNickName(editNickName);
        }
    }

    /**
     * The guard flag stops a second picker from opening; it is cleared in the dismiss listener,
     * and the picker opens on the birthday now stored.
     */
    public void editBirthday() {
        if (isEditBirthdayDialogShow) {
            return;
        }
        isEditBirthdayDialogShow = true;
        final String birthday = UserModelManger.getInstance().getUserModel().getBirthday();
        Calendar calendar = DateUtils.toCalendar(birthday);
        DatePickerAlertDialog datePickerAlertDialog = new DatePickerAlertDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence month + 1; no zero padding is added, so
                // month index 0 and day 5 give "…-1-5".
                String newBirthday = year + "-" + (month + 1) + "-" + dayOfMonth;
                // The comparison is on text, so a stored birthday in another format counts as
                // changed and is sent.
                if (TextUtils.equals(newBirthday, birthday)) {

                } else {
                    if (isEditBirthday) {
                        ToastUtils.show("生日修改中");
                    } else {
                        isEditBirthday = true;
                        mModel.changBirthday(newBirthday);
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Limits the picker to today or earlier.
        datePickerAlertDialog.setMaxDate(new Date().getTime());
        datePickerAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isEditBirthdayDialogShow = false;
            }
        });
        datePickerAlertDialog.show();
    }

    /**
     * The signed state comes from the cached user model; the isSignClick flag blocks a second
     * request while one is running.
     */
    public void sign() {
        int isSign = UserModelManger.getInstance().getUserModel().getIsSign();
        if (1 == isSign) {
            ToastUtils.show("已经签过到啦");
        } else if (isSignClick) {
            ToastUtils.show("正在签到");
        } else {
            isSignClick = true;
            mModel.sign();
        }
    }

    /**
     * The dialog is built once and reused; its dismiss listener resets the flag that blocks
     * re-showing.
     */
    public void showScoreInfo() {
        if (isScoreDialogShow) {
            return;
        }
        if (mScoreDialog == null) {
            mScoreDialog = new ScoreInfoDialog(mActivity);
            mScoreDialog.setOnDismissListener(dialog -> isScoreDialogShow = false);
        }
        mScoreDialog.show();
        isScoreDialogShow = true;
    }

    /**
     * Tags 1, 2 and 3 add the read-type, read-track and ranking lists; other tags send no list.
     * classData is null until a class has been queried.
     */
    public void startActivityFromMenu(int tag) {
        if (isTypeMenuCanClick) {
            isTypeMenuCanClick = false;
            Intent intent = new Intent(mActivity, UserCenterTypeBaseActivity.class);
            intent.putExtra("tag", tag);
            intent.putExtra("classData", classInfoListBean);
            intent.putExtra("year", year);
            intent.putExtra("season", season);
            intent.putExtra("month", month);
            intent.putExtra("week", week);
            if (tag == 1) {
                intent.putExtra("listData", userReadTypeBeanArrayList);
            } else if (tag == 2) {
                intent.putExtra("listData", userReadGuiJiBeanArrayList);
            } else if (tag == 3) {
                intent.putExtra("listData", userReadRankingBeanArrayList);
            }
            mActivity.startActivity(intent);
            isTypeMenuCanClick = true;
        }
    }

    /**
     * 切换班级显示的文字布局
     */
    public void showSpinner(TextView mTVSpinner) {
        // Adding the parent's offset to the child's offset gives the text view's position in the
        // parent's own container, where the dialog is placed.
        View mRelativeLayout = (View) mTVSpinner.getParent();
        int top = mTVSpinner.getTop() + mRelativeLayout.getTop();
        int left = mTVSpinner.getLeft() + mRelativeLayout.getLeft();
        SpinnerDialog mOtherDialog = new SpinnerDialog(mActivity,
                left, top,
                classInfoListBeanList,
                classInfoListBean,
                bean -> queryClassReadInfo(bean));
        mOtherDialog.show();
    }

    /**
     * Tag 4 opens the detail screen for the current user; an empty user id is replaced by "0"
     * before parsing.
     */
    public void startActivityToMyRanking() {
        Intent intent = new Intent(mActivity, UserCenterTypeBaseActivity.class);
        intent.putExtra("tag", 4);
        intent.putExtra("userName", "我");
        intent.putExtra("year", year);
        intent.putExtra("season", season);
        intent.putExtra("month", month);
        intent.putExtra("week", week);
        String userId = UserModelManger.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        intent.putExtra("studentId", Long.parseLong(userId));
        mActivity.startActivity(intent);
    }

    public void showDateSelectDialog(TextView dateSelectTextView) {
        DateSelectDialog dateSelectDialog = new DateSelectDialog(mActivity);
        dateSelectDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(String dateContent, int year, int season, int month, int week) {
                // The dialog reports an unused period as 0, which is stored as the empty string.
                // For example, season 0 becomes "" and week 3 becomes "3".
                setDate((year == 0 ? "" : year) + "", (season == 0 ? "" : season) + "", (month == 0 ? "" : month) + "", (week == 0 ? "" : week) + "");
                mView.setDateSelectText(dateContent);
                // Teachers re-query the current class only if one is set; everyone else re-queries
                // their own data.
                if (isTeacher2B) {
                    if (classInfoListBean != null) {
                        queryClassReadInfo(classInfoListBean);
                    }
                } else {
                    queryUserReadInfo();
                }
            }
        });
        dateSelectDialog.show();
    }

    /**
     * The ranking query is sent only when the user model has a nonzero class id.
     */
    private void queryUserReadInfo() {
        UserModule userModel = UserModelManger.getInstance().getUserModel();
        mModel.queryUserReadType(year, season, month, week);
        mModel.queryUserReadGuiJi(year, season, month, week);
        long classId = userModel.getClassId();
        if (classId != 0) {
            mModel.queryClassStudentReadRanking(classId + "", year, season, month, week);
        }
    }

    private void setDate(String year, String season, String month, String week) {
        this.year = year;
        this.season = season;
        this.month = month;
        this.week = week;
    }
}

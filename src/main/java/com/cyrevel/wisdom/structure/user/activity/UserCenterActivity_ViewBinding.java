/*
 * Binds the views of a UserCenterActivity layout to that activity's fields and later clears them.
 * The constructor looks up each id under the given root view, casts the match to the field's
 * declared widget type and stores it on the target, so the fields are usable only after
 * construction. unbind reverses every assignment and drops the target reference, so a second
 * unbind call fails instead of silently succeeding. The two methods are therefore meant to be
 * called once each, constructor first.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornevik.widget.Histogram2View;
import com.lornevik.widget.PieView2;
import com.lornevik.widget.SelfMenuImgView;
import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.autolayout.AutoRelativeLayout;
import com.cyrevel.wisdom.structure.widget.LeverProgressBar;

/**
 * Generic over T so the same binder also fills fields that subclasses of UserCenterActivity
 * inherit; every field it writes must be reachable from this package, since the assignments are
 * direct.
 */
public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards, which is the state unbind
     * checks for.
     */
    protected T target;

    /**
     * Must run on the main thread; source must be a view whose subtree contains every id looked up
     * below.
     */
    @UiThread
    public UserCenterActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view found is not of the
        // given class, and the quoted field text names the field in that error. One missing id
        // therefore stops the whole constructor and leaves the later fields unassigned.
        target.mTVNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mTVNickName'", TextView.class);
        target.mTVVipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'mTVVipTime'", TextView.class);
        target.mTVVipAdd = Utils.findRequiredViewAsType(source, R.id.vip_add, "field 'mTVVipAdd'", TextView.class);
        target.mTVLevel = Utils.findRequiredViewAsType(source, R.id.level, "field 'mTVLevel'", TextView.class);
        target.mTVUserAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'mTVUserAccount'", TextView.class);
        target.mTVSchool = Utils.findRequiredViewAsType(source, R.id.school, "field 'mTVSchool'", TextView.class);
        target.mTVClass = Utils.findRequiredViewAsType(source, R.id.classes, "field 'mTVClass'", TextView.class);
        target.mTVBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mTVBirthday'", TextView.class);
        target.mTVScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mTVScore'", TextView.class);
        target.mTVMyMedal = Utils.findRequiredViewAsType(source, R.id.my_medal, "field 'mTVMyMedal'", TextView.class);
        target.mTVMyZuoPin = Utils.findRequiredViewAsType(source, R.id.my_zuo_pin, "field 'mTVMyZuoPin'", TextView.class);
        target.mTVMyReading = Utils.findRequiredViewAsType(source, R.id.my_reading, "field 'mTVMyReading'", TextView.class);
        target.mTVClassZuoPin = Utils.findRequiredViewAsType(source, R.id.class_zuo_pin, "field 'mTVClassZuoPin'", TextView.class);
        target.mTVReadingReport = Utils.findRequiredViewAsType(source, R.id.reading_report, "field 'mTVReadingReport'", TextView.class);
        target.mTVMyReadType = Utils.findRequiredViewAsType(source, R.id.my_read_type, "field 'mTVMyReadType'", TextView.class);
        target.mTVMyReadingGuiJi = Utils.findRequiredViewAsType(source, R.id.my_read_guiji, "field 'mTVMyReadingGuiJi'", TextView.class);
        target.mTVClassRanking = Utils.findRequiredViewAsType(source, R.id.class_ranking, "field 'mTVClassRanking'", TextView.class);
        target.mTVMyRanking = Utils.findRequiredViewAsType(source, R.id.my_ranking, "field 'mTVMyRanking'", TextView.class);
        target.mTVMyReadBookNum = Utils.findRequiredViewAsType(source, R.id.my_read_book_num, "field 'mTVMyReadBookNum'", TextView.class);
        // These two ids are bound as plain TextView, so the layout elements behind them must be
        // TextView or a subclass of it.
        target.mTVSpinner = Utils.findRequiredViewAsType(source, R.id.class_spinner, "field 'mTVSpinner'", TextView.class);
        target.mTVDateSpinner = Utils.findRequiredViewAsType(source, R.id.date_spinner, "field 'mTVDateSpinner'", TextView.class);
        // From here on the types are custom widgets, plus EditText, ImageView and RecyclerView.
        // The class argument must match what the layout actually inflates for each id, or the type
        // check described above throws.
        target.mLPBLevel = Utils.findRequiredViewAsType(source, R.id.level_progress, "field 'mLPBLevel'", LeverProgressBar.class);
        target.mETNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_edit, "field 'mETNickName'", EditText.class);
        target.mIVSign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'mIVSign'", ImageView.class);
        target.mIVUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'mIVUserHead'", ImageView.class);
        target.mIVEmptyPie = Utils.findRequiredViewAsType(source, R.id.pie_empty_img, "field 'mIVEmptyPie'", ImageView.class);
        target.mIVBackReadType = Utils.findRequiredViewAsType(source, R.id.back_read_type, "field 'mIVBackReadType'", ImageView.class);
        target.mIVScoreInfo = Utils.findRequiredViewAsType(source, R.id.score_info, "field 'mIVScoreInfo'", ImageView.class);
        target.mPieView = Utils.findRequiredViewAsType(source, R.id.pie_view, "field 'mPieView'", PieView2.class);
        target.mHistogram2View = Utils.findRequiredViewAsType(source, R.id.histogram, "field 'mHistogram2View'", Histogram2View.class);
        target.mSMIVReadType = Utils.findRequiredViewAsType(source, R.id.menu_read_type, "field 'mSMIVReadType'", SelfMenuImgView.class);
        target.mSMIVReadRanking = Utils.findRequiredViewAsType(source, R.id.menu_read_ranking, "field 'mSMIVReadRanking'", SelfMenuImgView.class);
        target.mSMIVReadGuiji = Utils.findRequiredViewAsType(source, R.id.menu_read_guiji, "field 'mSMIVReadGuiji'", SelfMenuImgView.class);
        target.mARLReadType = Utils.findRequiredViewAsType(source, R.id.auto_rel_read_type, "field 'mARLReadType'", AutoRelativeLayout.class);
        target.mARLReadGuiji = Utils.findRequiredViewAsType(source, R.id.auto_rel_read_guiji, "field 'mARLReadGuiji'", AutoRelativeLayout.class);
        target.mARLReadRanking = Utils.findRequiredViewAsType(source, R.id.auto_rel_read_ranking, "field 'mARLReadRanking'", AutoRelativeLayout.class);
        target.mARLMyRanking = Utils.findRequiredViewAsType(source, R.id.rel_my_ranking, "field 'mARLMyRanking'", AutoRelativeLayout.class);
        target.mRVClassRanking = Utils.findRequiredViewAsType(source, R.id.class_ranking_recycler_view, "field 'mRVClassRanking'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local so the check and all the clears below use one reference.
        T target = this.target;
        // A second call finds target already null, as set at the end of this method, and throws
        // instead of running the clears again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set by the constructor is reset so the activity no longer holds its old view
        // objects. This list must stay in step with the constructor whenever a binding is added or
        // removed.
        target.mTVNickName = null;
        target.mTVVipTime = null;
        target.mTVVipAdd = null;
        target.mTVLevel = null;
        target.mTVUserAccount = null;
        target.mTVSchool = null;
        target.mTVClass = null;
        target.mTVBirthday = null;
        target.mTVScore = null;
        target.mTVMyMedal = null;
        target.mTVMyZuoPin = null;
        target.mTVMyReading = null;
        target.mTVClassZuoPin = null;
        target.mTVReadingReport = null;
        target.mTVMyReadType = null;
        target.mTVMyReadingGuiJi = null;
        target.mTVClassRanking = null;
        target.mTVMyRanking = null;
        target.mTVMyReadBookNum = null;
        target.mTVSpinner = null;
        target.mTVDateSpinner = null;
        target.mLPBLevel = null;
        target.mETNickName = null;
        target.mIVSign = null;
        target.mIVUserHead = null;
        target.mIVEmptyPie = null;
        target.mIVBackReadType = null;
        target.mIVScoreInfo = null;
        target.mPieView = null;
        target.mHistogram2View = null;
        target.mSMIVReadType = null;
        target.mSMIVReadRanking = null;
        target.mSMIVReadGuiji = null;
        target.mARLReadType = null;
        target.mARLReadGuiji = null;
        target.mARLReadRanking = null;
        target.mARLMyRanking = null;
        target.mRVClassRanking = null;

        // Dropping the reference stops the binder from keeping the activity reachable and arms the
        // guard above.
        this.target = null;
    }
}

/*
 * Drives a tabbed list of one student's works for one book: initData reads the student, book and
 * mode from the launching Intent, queryData loads a tab, and SampleReelsListModel's callbacks push
 * the data, the star level and whether the stars may be edited into the view. Tabs 0 to 4 load
 * works by a data type string, and tab 5 loads dubbing records that are converted into the same
 * MyZuoPinBean form. Stars can be edited only in class mode and only when a tab returned items,
 * and saveScore rates under the data type most recently set by queryData.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.user.bean.MyZuoPinBean;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.model.SampleReelsListModel;
import com.cyrevel.wisdom.structure.user.view.SampleReelsListView;

import java.io.Serializable;
import java.util.ArrayList;

public class SampleReelsListPresenter implements SampleReelsListPresenterListener {
    private SampleReelsListModel mModel;
    private SampleReelsListView mView;
    /**
     * Read from the Intent and defaults to TYPE_CLASS when the extra is missing.
     */
    private int type;

    private WorkBookBean workBookBean;
    /**
     * Set by queryData for tabs 0 to 4 only; it is null until one of them has been queried, and
     * tab 5 leaves it unchanged.
     */
    private String dataType;

    /**
     * The student whose works are shown, taken from the Intent, while accountId is the signed-in
     * user.
     */
    private String userId;
    private String accountId;
    private String bookId;


    public SampleReelsListPresenter(SampleReelsListView view) {
        mModel = new SampleReelsListModel(this);
        mView = view;
    }

    public void initData(Intent intent) {
        userId = intent.getStringExtra("userId");
        type = intent.getIntExtra("type", SelectBookForSampleReelsPresenter.TYPE_CLASS);
        // Class mode hides delete and allows rating; in any other mode a teacher sees no stars and
        // a student sees read-only stars.
        if (type == SelectBookForSampleReelsPresenter.TYPE_CLASS) {
            mView.hideDeleteButton();
            mView.setCanStarViewChange(true);
            mView.setTVScoreText("评星");
        } else {
            if (UserModelManger.getInstance().isTeacher()) {
                mView.showStarView(View.GONE);
            } else {
                mView.showStarView(View.VISIBLE);
            }
            mView.setCanStarViewChange(false);
        }
        workBookBean = (WorkBookBean) intent.getSerializableExtra("workBookBean");
        // The Intent must carry a workBookBean extra, and its id becomes the book for every later
        // query.
        bookId = workBookBean.getId();
        accountId = UserModelManger.getInstance().getUserId();
        String studentName = intent.getStringExtra("studentName");
        // A missing or empty studentName gives a title built on "我", otherwise on the student's
        // name, with the works suffix appended.
        mView.showTitle(new StringBuilder().append(TextUtils.isEmpty(studentName) ? "我" : studentName).append("的作品").toString());
    }

    public void queryData(int pos) {
        // Tab 5 always hides the stars; other tabs show them unless the viewer is a teacher
        // outside class mode.
        if (pos != 5) {
            if (!UserModelManger.getInstance().isTeacher() || type == SelectBookForSampleReelsPresenter.TYPE_CLASS) {
                mView.showStarView(View.VISIBLE);
            }
        } else {
            mView.showStarView(View.GONE);
        }
        // A position outside 0 to 5 matches no case and queries with whatever dataType was set
        // before.
        switch (pos) {
            case 0:
                dataType = "text";
                break;
            case 1:
                dataType = "audio";
                break;
            case 2:
                dataType = "image";
                break;
            case 3:
                dataType = "video";
                break;
            case 4:
                dataType = "photo";
                break;
            case 5:
                // Tab 5 uses its own endpoint and returns early, so dataType is not touched.
                mModel.queryMyWork(accountId, userId, bookId, pos);
                return;
        }
        mModel.queryDataFromType(accountId, userId, bookId, dataType, pos);
    }

    @Override
    public void onGetTypeData(ArrayList<MyZuoPinBean> baseResponseList, int score, int pos) {
        mView.showData(pos, baseResponseList);
        mView.showStarLevel(pos, score);
        // Editing is allowed only when the tab has at least one item and the mode is class mode;
        // for example, an empty list in class mode still locks the stars.
        if (baseResponseList == null || baseResponseList.size() == 0 || type != SelectBookForSampleReelsPresenter.TYPE_CLASS) {
            mView.setCanStarViewChange(false);
        } else {
            mView.setCanStarViewChange(true);
        }

    }

    @Override
    public void onGetDataError(int pos) {
        // Clears the tab with null data and zero stars, and locks rating.
        mView.showData(pos, null);
        mView.showStarLevel(pos, 0);
        mView.setCanStarViewChange(false);

    }

    @Override
    public void onGetPeiYinListSuccess(ArrayList<SamplePeiyinBean> list, int pos) {
        // Each dubbing record becomes a MyZuoPinBean with mode type recordBook: the book name goes
        // into title, the book icon into content and the record description into create time. The
        // result reuses onGetTypeData with score 0, while a null or empty list goes to
        // onGetDataError.
        ArrayList<MyZuoPinBean> myPeiYinList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SamplePeiyinBean samplePeiyinBean = list.get(i);
                MyZuoPinBean myZuoPinBean = new MyZuoPinBean();
                myZuoPinBean.setId(samplePeiyinBean.getId());
                myZuoPinBean.setBookId(samplePeiyinBean.getBookId());
                myZuoPinBean.setTitle(samplePeiyinBean.getBookName());
                myZuoPinBean.setContent(samplePeiyinBean.getBookIcon());
                myZuoPinBean.setModeType("recordBook");
                myZuoPinBean.setCreateTime(samplePeiyinBean.getRecordDesc());
                myZuoPinBean.setScore(samplePeiyinBean.getScore());
                myPeiYinList.add(myZuoPinBean);
            }
            onGetTypeData(myPeiYinList, 0, pos);
        } else {
            onGetDataError(pos);
        }
    }

    public Serializable getWorkBookBean() {
        return workBookBean;
    }

    public void saveScore(int score) {
        // Rates under the dataType from the last query of tabs 0 to 4.
        mModel.saveScore(accountId, userId, bookId, dataType, score);
    }

    @Override
    public void onSaveScoreSuccess() {
        ToastUtils.show("评星成功");
    }

    @Override
    public void onSaveScoreError() {
        // On failure the view rolls the stars back to their previous level.
        mView.setLastStarLevel();
    }


}

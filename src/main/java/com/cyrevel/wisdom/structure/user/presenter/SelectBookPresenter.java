/*
 * Loads the user's work book list through SelectBookModel and shows it, and opens
 * SampleReelsListActivity for a chosen book. Both result callbacks end the view's refresh, and the
 * error path shows an empty list with the message as a toast.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.app.Activity;
import android.content.Intent;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.structure.user.activity.SampleReelsListActivity;
import com.cyrevel.wisdom.structure.user.bean.WorkBookBean;
import com.cyrevel.wisdom.structure.user.model.SelectBookModel;
import com.cyrevel.wisdom.structure.user.view.SelectBookView;

import java.util.ArrayList;

public class SelectBookPresenter implements SelectBookPresenterListener {

    private SelectBookModel mModel;

    private SelectBookView mView;

    public SelectBookPresenter(SelectBookView view) {
        this.mModel = new SelectBookModel(this);
        this.mView = view;
    }


    /**
     * 查询书本列表
     */
    public void queryBookList(String userId) {
        mModel.queryBookList(userId);
    }

    @Override
    public void onGetWorkBookListSuccess(ArrayList<WorkBookBean> list) {
        mView.showWorkBookList(list);
        mView.onFreshOk();
    }

    @Override
    public void onGetWorkBookListError(String message) {
        mView.showWorkBookList(null);
        mView.onFreshOk();
        ToastUtils.show(message, 1000L);
    }

    /**
     * 页面跳转
     */
    public void jumpWorkBookDetail(Activity activity, WorkBookBean workBookBean, String userId, int type, String studentName) {
        // The extras match what SampleReelsListPresenter.initData reads: workBookBean, userId,
        // type and studentName. Request code 100 identifies the result when the opened activity
        // returns, and the slide animation is applied right after the start.
        Intent intent = new Intent(activity, SampleReelsListActivity.class);
        intent.putExtra("workBookBean", workBookBean);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        intent.putExtra("studentName", studentName);
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}

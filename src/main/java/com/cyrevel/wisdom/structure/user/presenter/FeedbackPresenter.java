/*
 * Checks feedback before sending it: an empty description only shows a toast, and otherwise the
 * text and attachments go to a FeedbackModel that has this presenter as its listener.
 */
package com.cyrevel.wisdom.structure.user.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.bean.AttachBean;
import com.cyrevel.wisdom.structure.user.model.FeedbackModel;

import java.util.List;

public class FeedbackPresenter implements FeedbackPresenterListener {
    private Activity mActivity;
    private FeedbackModel mModel;

    public FeedbackPresenter(Activity activity) {
        mActivity = activity;
        mModel = new FeedbackModel(mActivity, this);
    }

    public void uploadFeedback(String content, List<AttachBean> dataList) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one stops the
        // upload.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("没有输入你的反馈说明呢");
        } else {
            mModel.upload(content, dataList);
        }
    }

}

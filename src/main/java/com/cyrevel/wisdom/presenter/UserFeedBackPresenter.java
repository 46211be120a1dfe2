/*
 * Posts user feedback and reports the outcome through a toast and an OnFeedBackLisnter. postData
 * builds its BaseEntry on the first call and reuses it on later calls. The entry's callback calls
 * the listener, so setOnFeedBackLisnter must be called before any reply arrives.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

/**
 * 意见反馈
 */

public class UserFeedBackPresenter extends BasePresenter {
    private BaseEntry postEntry;
    private OnFeedBackLisnter listner;

    public UserFeedBackPresenter(BaseActivity activity) {
        super(activity);
    }

    public void postData(String type, String remark, String url) {
        if (postEntry == null) {
            postEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String tip, String message, String objectJson) {
                    // A tip of "0" counts as success. Any other tip shows the server's message and
                    // reports failure.
                    if (tip.equals("0")) {
                        CommonUtils.showShortToast(activity, "提交成功，谢谢您的反馈");
                        listner.onSuccess();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                        listner.onFailed();
                    }

                }
            });
        }
        HashMap<String, String> param = new HashMap<>();
        // The same user id fills both userId and operatorId, passed through nullToString each
        // time.
        param.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        param.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        param.put("type", type);
        param.put("content", remark);
        param.put("attachUrl", url);
        param.put("version", "1.0");
        // The request goes to the relative path user/saveUserFeedback, with an empty third
        // argument.
        postEntry.postUrl("user/saveUserFeedback", param, "");
    }


    public void setOnFeedBackLisnter(OnFeedBackLisnter lisnter) {
        this.listner = lisnter;
    }

    public interface OnFeedBackLisnter {
        void onSuccess();

        void onFailed();
    }
}

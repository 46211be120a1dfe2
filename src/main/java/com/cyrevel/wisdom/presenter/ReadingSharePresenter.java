/*
 * Backs the post-reading share screen: it submits a user's review of a book, shares a post to a
 * circle, and loads recommended books. Each request builds its BaseEntry lazily on first use and
 * reuses it afterwards, so the response handler is fixed when the entry is first created. Review
 * and share results go to the OnsSaveSendInfoLisnter set through its setter, while recommendations
 * are broadcast as a RecommendBooksEvent on the default EventBus.
 */
package com.cyrevel.wisdom.presenter;

import android.util.Log;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.RecommendBooksEvent;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReadingSharePresenter extends BasePresenter {

    /**
     * Holds the latest recommendation result and is posted with every event, including after a
     * failure.
     */
    private List<PictureBookBean> pictureBookBeanList = new ArrayList<>();
    public BaseEntry submitCommitEntry;
    public BaseEntry shareAiliaoEntry;
    public BaseEntry gerRecommendBookListEntry;
    private OnsSaveSendInfoLisnter lisnter;

    public ReadingSharePresenter(BaseActivity activity) {
        super(activity);
    }

    //提交评价
    public void submitCommit(String userId, String bookId, String content, String score) {
        Log.v("test", "queryUserInfo");
        // Code "0" sends a fixed message to the listener; any other code shows the server message
        // as a toast and leaves the listener uncalled.
        if (submitCommitEntry == null) {
            submitCommitEntry = new BaseEntry(activity, (code, message, jsonObject) -> {
                if (code.equals("0")) {
                    if (lisnter != null) {
                        lisnter.onSuccess("发表成功");
                    }
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        // The user id doubles as operatorId, and the request goes to a relative path with an empty
        // response key, unlike the other two calls, which pass a base URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("bookId", bookId);
        params.put("content", content);
        params.put("score", score);
        params.put("version", "1.0");
        submitCommitEntry.postUrl("user/saveUserComment", params, "");
    }

    public void shareToAiliao(String userId, String content, String objectId) {
        Log.v("test", "commitUserName");
        // Both outcomes call the listener without a null check, so setOnsSaveSendInfoLisnter must
        // run before the response arrives.
        if (shareAiliaoEntry == null) {
            shareAiliaoEntry = new BaseEntry(activity, (code, message, jsonObject) -> {
                if (code.equals("0")) {
                    lisnter.onSuccess(message);
                } else {
                    lisnter.onFailed(message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("content", content);
        // The post is tagged with a fixed circle id and the object type "book", so objectId is
        // expected to be a book id.
        params.put("circleId", "32324");
        params.put("objectId", objectId);
        params.put("objectType", "book");
        params.put("version", "1.0");
        shareAiliaoEntry.postUrl("https://api.example/huiyuedu2/", "circle/saveSendInfo", params, "");
    }

    public void gerRecommendBooks(String bookId) {
        if (gerRecommendBookListEntry == null) {
            gerRecommendBookListEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    // "0" replaces the list with the parsed array, "-2" empties it, and any other
                    // code shows a toast and keeps the previous list, which is then posted again.
                    if (code.equals("0")) {
                        pictureBookBeanList = GsonUtils.fromJsonArray(jsonData, PictureBookBean.class);
                    } else if (code.equals("-2")) {
                        pictureBookBeanList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new RecommendBooksEvent(pictureBookBeanList));
                }
            });
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // operatorId comes from the userModule inherited from BasePresenter, and the response is
        // read from its "list" key.
        hashMap.put("operatorId", userModule.getUserId());
        hashMap.put("bookId", bookId);
        hashMap.put("version", "1.0");
        gerRecommendBookListEntry.postUrl("https://api.example/huiyuedu2/", "book/recommendBookList", hashMap, "list");
    }

    public void setOnsSaveSendInfoLisnter(OnsSaveSendInfoLisnter listener) {
        this.lisnter = listener;
    }

    public interface OnsSaveSendInfoLisnter {
        void onSuccess(String message);

        void onFailed(String message);

    }
}

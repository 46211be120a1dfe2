/*
 * Uploads a reading record through UploadBookRecordEntry and, on request, shares a record to a
 * circle with a post to "circle/saveSendInfo". commit stores the user id and share text that
 * shareToCircle later sends, so commit must run before shareToCircle. As the entry's listener, the
 * presenter passes upload successes to the OnUploadRecordListener given to commit, while onfault
 * does nothing. Share results go by identifier "0" to the OnSendInfoListner, which must be set
 * before a response arrives.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.UploadBookRecordEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class BookRecordPresenter extends BasePresenter implements UploadBookRecordEntry.UploadBookReordListener {
    private UploadBookRecordEntry bookeReordEntry;
    private BaseEntry shareToCircleEntry;
    private OnUploadRecordListener onUploadRecordListener;
    private OnSendInfoListner listner;
    private String userId;
    private String shareWord;

    public BookRecordPresenter(BaseActivity activity) {
        super(activity);
        // The upload entry is built once, with this presenter as its result listener.
        bookeReordEntry = new UploadBookRecordEntry(activity, this);
    }

    /**
     * Each commit overwrites the stored userId, shareWord and listener, so a share made after two
     * commits uses the latest values.
     */
    public void commit(String userId, String bookId, String recordContent, String recordDesc, int recordScore, String shareWord, OnUploadRecordListener onUploadRecordListener) {
        this.userId = userId;
        this.shareWord = shareWord;
        this.onUploadRecordListener = onUploadRecordListener;
        bookeReordEntry.commit(userId, bookId, recordContent, recordDesc, recordScore);
    }

    @Override
    public void onScuess(String resultCode, String message, String recordId) {
        // A null listener means the success result is simply not passed on.
        if (onUploadRecordListener != null) {
            onUploadRecordListener.onRecordUploadSuccess(resultCode, message, recordId);
        }
    }

    @Override
    public void onfault(String resultCode, String message, String recordId) {
    }

    public void shareToCircle(String recordId) {
        if (shareToCircleEntry == null) {
            // The share callback is attached only when the entry is first created; later shares
            // reuse it.
            shareToCircleEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String identifier, String message, JSONObject data) {
                    if (identifier.equals("0")) {
                        listner.sendSucess(identifier, message, data);
                    } else {
                        listner.sendFail(identifier, message, data);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        // Both userId and operatorId take the user id saved by the last commit.
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("content", shareWord);
        // The circle id is a fixed value, so every share goes to the same circle.
        params.put("circleId", "32320");
        params.put("objectId", recordId);
        // objectType "record" marks objectId as the id of a reading record.
        params.put("objectType", "record");
        params.put("version", "1.0");
        shareToCircleEntry.postUrl("https://m.service-host.example/reading2/", "circle/saveSendInfo", params, "");
    }

    public void setOnSendInfoListner(OnSendInfoListner mListner) {
        this.listner = mListner;
    }


    public interface OnSendInfoListner {
        void sendSucess(String identifier, String message, JSONObject data);

        void sendFail(String identifier, String message, JSONObject data);
    }

    public interface OnUploadRecordListener {
        void onRecordUploadSuccess(String resultCode, String message, String recordId);
    }
}

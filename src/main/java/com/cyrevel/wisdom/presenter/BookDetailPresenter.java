/*
 * Posts a book-detail query with a book id and the current user's id to "book/queryBookDetail"
 * through a BaseEntry, which is created on the first query and reused afterwards. The callback
 * sends identifier "0" to the listener's onSuccess and any other identifier to onFailed. For that
 * reason setOnBooKDetailQueryListner must be called before a response arrives.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class BookDetailPresenter extends BasePresenter {

    private OnBooKDetailQueryListner listner;
    public BaseEntry queryBookDetailEntry;

    public BookDetailPresenter(BaseActivity activity) {
        super(activity);
    }

    public void queryBookDetailEntry(String bookId) {
        if (queryBookDetailEntry == null) {
            // The callback is attached only when the entry is created, so every later query
            // reports to the same callback.
            queryBookDetailEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String identifier, String message, JSONObject data) {
                    // Only identifier "0" counts as success; every other value, whatever its
                    // message, goes to onFailed.
                    if (identifier.equals("0")) {
                        listner.onSuccess(identifier,message,data);
                    }else{
                        listner.onFailed(identifier,message,data);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        // operatorId comes from the inherited userModule, so the query always reports the current
        // user as the operator.
        params.put("operatorId", userModule.getUserId());
        params.put("version", "1.0");
        queryBookDetailEntry.postUrl("https://m.service-host.example/reading2/", "book/queryBookDetail", params, "");
    }

    public void setOnBooKDetailQueryListner(OnBooKDetailQueryListner listner) {
        this.listner = listner;
    }

    public interface OnBooKDetailQueryListner {
        void onSuccess(String identifier, String message, JSONObject data);
        void onFailed(String identifier, String message, JSONObject data);
    }
}

/*
 * Requests one page of book comments for the current user and hands the parsed page back through
 * QueryBookChatListener. commit stores the requested page number in a field and posts a query for
 * a fixed page size of 20. parseResponseString later reads that same field to stamp each parsed
 * PictureBookChatBean with its page number and size. A reply is therefore tagged with the page of
 * the most recent commit, so one request should finish before the next commit.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.PictureBookChatBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class QueryBookChatEntry extends BaseEntry {


    private final QueryBookChatListener listener;
    /**
     * Page asked for by the latest commit; parseResponseString copies it into every bean of the
     * reply.
     */
    private int pageNumber;

    public QueryBookChatEntry(Activity activity, QueryBookChatListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void commit(String bookId, int pageNumber) {

        // Stored before posting so the reply can be tagged with the page that was asked for.
        this.pageNumber = pageNumber;

        HashMap<String, String> params = new HashMap<>();
        params.put("operatorId", "" + UserModelManger.getInstance().getUserId());
        params.put("bookId", "" + bookId);
        params.put("operateId", UserModelManger.getInstance().getUserId());
        // The page size is fixed at 20 here and repeated by setPageSize(20) below, so the two must
        // change together.
        params.put("pageSize", "20");
        params.put("pageNumber", "" + pageNumber);
        params.put("isInner", "1");
        params.put("version", "1.0");
        postUrl("https://m.reading.example/app2/", "user/getComments", params, "");
    }

    @Override
    public void parseResponseString(String response) {
        // optString returns "" for a missing key, so a reply without resultCode ends with ""
        // instead of this "0" default, and no comments are parsed.
        String resultCode = "0";
        String message = "";
        String topic = "";
        List<PictureBookChatBean> singlePageList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");

            String commentString = jsonObject.optString("comments");
            topic = jsonObject.optString("topic");

            // Only code "0" fills the list; any other code still reaches the listener with the
            // server's message and an empty list.
            if (resultCode.equals("0")) {
                singlePageList = GsonUtils.fromJsonArray(commentString, PictureBookChatBean.class);
                for (PictureBookChatBean pictureBookChatBean : singlePageList) {
                    pictureBookChatBean.setPageNumber(pageNumber);
                    pictureBookChatBean.setPageSize(20);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A JSON or Gson failure is reported as "-1" with a fixed fallback message; topic
            // keeps anything read before the failure.
            resultCode = "-1";
            message = "暂无聊一聊哦";
        }

        // Reached on success, on a server error code and on a parse failure, so the listener hears
        // about every reply.
        if (listener != null) {
            listener.onQueryBookChatFinish(resultCode, message, topic, singlePageList);
        }
    }

    public interface QueryBookChatListener {
        void onQueryBookChatFinish(String resultCode, String message, String topic, List<PictureBookChatBean> singlePageList);
    }
}

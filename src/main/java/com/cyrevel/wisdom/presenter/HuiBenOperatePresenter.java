/*
 * Sends the praise, delete and unread-message-count requests for circle posts. Each request goes
 * through a BaseEntry whose callback turns the server reply into a CirclePostEvent posted on the
 * default EventBus, so screens learn the outcome by subscribing rather than through a return
 * value. Praise and delete build a fresh entry on every call and keep only the latest in a field,
 * while the count query reuses one entry created on its first call. A reply code of "0" means
 * success throughout. For praise and delete, any other code is shown to the user as a toast with
 * the server's message.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HuiBenOperatePresenter extends BasePresenter {

    private BaseEntry praiseEntry;
    private BaseEntry deleteEntry;
    private BaseEntry queryMessagecountEntry;

    public HuiBenOperatePresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * A new entry is built for each request, so the callback captures the post id of this call
     * rather than reading it back from a shared entry.
     */
    public void praiseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        final String postId = huiBenCirclePostBean.getId();
        // The event carries the post id captured above together with the server's praise flag and
        // count, so a subscriber can update that one post. optInt and optString fall back to 0 and
        // an empty string when a key is absent.
        praiseEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
            @Override
            public void postDaoFinish(String code, String message, JSONObject jsonData) {
                if (code.equals("0")) {
                    int praiseNum = jsonData.optInt("praiseCount");
                    String isPraise = jsonData.optString("isPraise");
                    CirclePostEvent eventMessage = new CirclePostEvent(
                            CirclePostEvent.Praise, postId, isPraise, praiseNum);
                    EventBus.getDefault().post(eventMessage);
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        // The post is sent under the key sendId, the same key the delete request uses.
        params.put("sendId", huiBenCirclePostBean.getId());
        params.put("version", "1.0");
        praiseEntry.getUrl("circle/savaPraiseInfo", params, "", 0L);

    }

    /**
     * Follows the same pattern as praising: a new entry per request, and the callback uses the
     * post id captured for that request.
     */
    public void deleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean) {
        // The id is read before the request goes out, so the success event names the post this
        // call deleted even if another delete is started meanwhile.
        final String postId = huiBenCirclePostBean.getId();
        deleteEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
            @Override
            public void postDaoFinish(String code, String message, JSONObject jsonData) {
                if (code.equals("0")) {
                    CirclePostEvent eventMessage = new CirclePostEvent(
                            CirclePostEvent.Delete, postId);
                    EventBus.getDefault().post(eventMessage);
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("sendId", huiBenCirclePostBean.getId());
        params.put("version", "1.0");
        deleteEntry.getUrl("circle/delSendInfo", params, "", 0L);
    }

    public void queryMyMessageCount() {
        // The entry and its callback are built once and reused for every later count query.
        if (queryMessagecountEntry == null) {
            queryMessagecountEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String code, String message, JSONObject jsonData) {
                    if (code.equals("0")) {
                        int count = jsonData.optInt("count");
                        CirclePostEvent eventMessage = new CirclePostEvent(
                                CirclePostEvent.ReplayMeCount, count);
                        EventBus.getDefault().post(eventMessage);
                    } else if (code.equals("-2")) {
                        CirclePostEvent eventMessage = new CirclePostEvent(
                                CirclePostEvent.ReplayMeCount, 0);
                        EventBus.getDefault().post(eventMessage);
                    } else if (code.equals("-1")) {
                        CirclePostEvent eventMessage = new CirclePostEvent(
                                CirclePostEvent.ReplayMeCount, 0);
                        EventBus.getDefault().post(eventMessage);
                    }
                }
            });
        }
        // The request is sent only when a user id is present, so a caller with no user id gets no
        // event at all, not even a zero count.
        if (!TextUtils.isEmpty(userModule.getUserId())){
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
            params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
            params.put("version", "1.0");
            queryMessagecountEntry.getUrl("circle/queryNewMessageCount", params, "", 0L);
        }
    }
}

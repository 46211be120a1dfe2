/*
 * Publishes a new circle post by sending its content, attachment URL, circle id and object type to
 * the server, with the current user as both user and operator. The BaseEntry and its callback are
 * made on the first postData call and reused. Success shows a toast and posts a CirclePostEvent
 * with what set to 100004; failure shows the server's message and posts no event.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.CirclePostEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class HuiBenCirclePostPresenter extends BasePresenter {
    private BaseEntry postEntry;


    public HuiBenCirclePostPresenter(BaseActivity activity) {
        super(activity);
    }

    public void postData(String attachUrl, String circleId, String objectType, String content) {

        if (postEntry == null) {
            postEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message, String jsonString) {
                    if (code.equals("0")) {
                        CommonUtils.showShortToast(activity, "发帖成功!");
                        CirclePostEvent eventMessage = new CirclePostEvent();
                        eventMessage.setWhat(100004);
                        EventBus.getDefault().post(eventMessage);
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }

                }
            });
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", CommonUtils.nullToString(userModule.getUserId()));
        params.put("operatorId", CommonUtils.nullToString(userModule.getUserId()));
        // attachUrl, circleId, objectType and content are sent as given; only the user ids pass
        // through nullToString.
        params.put("attachUrl", attachUrl);
        params.put("circleId", circleId);
        params.put("objectType", objectType);
        params.put("content", content);
        params.put("version", "1.0");

        postEntry.postUrl("circle/saveSendInfo", params, "");
    }

}

/*
 * Handles the current user's own works. queryMyWorkData forwards to a ReadingWoEntry built once in
 * the constructor from the config and user passed in, and deleteMyWork posts a delete request for
 * one item by id. The delete entry is created on first use and then reused. On result code "0" it
 * toasts success and posts SuccessDeleteEvent(0) on the default EventBus so subscribers can
 * refresh; otherwise it toasts the server message.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.entry.ReadingWoEntry;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载我的文件Presenter
 */

public class DownloadWoDeFilePresenter extends BasePresenter {
    public BaseEntry deleteMyWorkEntry;
    private final ReadingWoEntry readingWoEntry;

    public DownloadWoDeFilePresenter(BaseActivity activity, ImageBookConfigBean imageBookConfigBean, UserModule userModule) {
        super(activity);
        readingWoEntry = new ReadingWoEntry(activity, imageBookConfigBean, userModule);
    }

    public void queryMyWorkData() {
        readingWoEntry.queryMyWork();
    }

    public void deleteMyWork(String userId, String id) {
        if (deleteMyWorkEntry == null) {
            deleteMyWorkEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message, String jsonString) {
                    if (code.equals("0")) {
                        CommonUtils.showShortToast(activity, "删除成功!");
                        SuccessDeleteEvent event = new SuccessDeleteEvent(0);
                        EventBus.getDefault().post(event);
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The same userId fills both userId and operatorId.
        params.put("operatorId", userId);
        params.put("id", id);
        params.put("version", "1.0");
        // This postUrl overload takes an explicit base address followed by a relative path, unlike
        // the path-only form used by CircleReplayPresenter.
        deleteMyWorkEntry.postUrl("https://m.readingapp.example/huiyuedu2/", "user/deleteData", params, "");
    }
}

/*
 * Fetches the current user's data for one book and broadcasts the parsed ReadingWoDeBean on the
 * default EventBus instead of calling a listener. The book id comes from the ImageBookConfigBean
 * and every user field comes from the UserModule given at construction, so queryMyWork takes no
 * arguments.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.bean.ReadingWoDeBean;
import com.cyrevel.wisdom.bean.UserModule;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ReadingWoEntry extends BaseEntry {

    private final UserModule userModule;
    private final ImageBookConfigBean imageBookConfigBean;

    public ReadingWoEntry(Activity activity, ImageBookConfigBean bean, UserModule module) {
        super(activity);
        imageBookConfigBean = bean;
        userModule = module;
    }

    public void queryMyWork() {
        HashMap<String, String> params = new HashMap<>();
        // userId, operatorId and authorId all carry the same user id.
        params.put("userId", userModule.getUserId());
        params.put("operatorId", userModule.getUserId());
        params.put("bookId", imageBookConfigBean.getId());
        params.put("authorId", userModule.getUserId());
        params.put("version", "1.0");
        postUrl("https://m.reading.example/app2/", "user/getData", params, "");

    }

    @Override
    public void parseResponseString(String response) {
        // The whole reply text is mapped to one bean and posted as GsonUtils returns it, with no
        // result-code check.
        ReadingWoDeBean bean = GsonUtils.fromJsonObject(response, ReadingWoDeBean.class);
        EventBus.getDefault().post(bean);
    }
}

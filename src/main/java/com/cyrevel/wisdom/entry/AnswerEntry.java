/*
 * Fetches the exam list for one book and posts the result on the default EventBus. queryExamList
 * sends bookId, operatorId and version through BaseEntry.postUrl. The single-Activity constructor
 * leaves daoType NULL, so BaseEntry passes the raw reply to parseResponseString. Subscribers get
 * the parsed ResultEntity list when resultCode is OK, and an empty list when the code is anything
 * else or the reply is not valid JSON.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.bean.ExamListBean;
import com.cyrevel.wisdom.bean.ImageBookConfigBean;
import com.cyrevel.wisdom.config.HttpResultCode;
import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerEntry extends BaseEntry {

    private final ImageBookConfigBean imageBookConfigBean;

    public AnswerEntry(Activity activity, ImageBookConfigBean imageBookConfigBean) {
        super(activity);
        this.imageBookConfigBean = imageBookConfigBean;
    }

    public void queryExamList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", imageBookConfigBean.getId());
        params.put("operatorId", UserModelManger.getInstance().getUserId());
        System.out.println("imageBookConfigBean.getId()="+imageBookConfigBean.getId());

        params.put("version", "1.0");

        // BaseEntry reads the empty jsonArrayName only when daoType is not NULL, so it has no
        // effect on this request.
        postUrl(RetrofitConfig.BaseUrl, "book/getExamList", params, "");
    }

    @Override
    public void parseResponseString(String resultStr) {
        List<ExamListBean.ResultEntity> resultEntityList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String resultCode = jsonObject.optString("resultCode");

            // Gson parsing runs only on an OK code; any other code leaves resultEntityList as the
            // empty list created above.
            if (TextUtils.equals(resultCode, HttpResultCode.HTTP_RESULT_OK)) {
                ExamListBean examListBean = GsonUtils.<ExamListBean>fromJsonObject(resultStr, ExamListBean.class);
                 resultEntityList = examListBean.getResult();
            }
            // This post sits outside the if, so a non-OK code still notifies subscribers, with an
            // empty list.
            EventBus.getDefault().post(resultEntityList);

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not JSON also sends an empty list, so subscribers waiting on this
            // event still get one.
            EventBus.getDefault().post(resultEntityList);
        }

    }
}

/*
 * Sends a sign-in request for a user and reports the result through a toast and an OnSignLisnter.
 * signIn creates its BaseEntry on first use and reuses it afterwards. Its callback calls the
 * listener, so setOnSignLisnter must run before the reply comes back.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取签到数据
 */

public class UserSigninPresenter extends BasePresenter {
    public BaseEntry queryUserEntry;
    private OnSignLisnter listner;

    public UserSigninPresenter(BaseActivity activity) {
        super(activity);
    }


    /**
     * 签到
     *
     * @param userId
     */
    public void signIn(String userId) {
        if (queryUserEntry == null) {
            queryUserEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String code, String object, JSONObject resultMap) {
                    // Code "0" means success, and the toast shows the reply's message field.
                    // optString gives an empty string if that field is missing. Any other code
                    // shows the second callback string instead.
                    if (code.equals("0")) {
                        String msg=resultMap.optString("message");
                        CommonUtils.showShortToast(activity,msg);
                        listner.onSignSuccess();
                    } else {
                        CommonUtils.showShortToast(activity, object);
                        listner.onSignError();
                    }
                }
            });
        }
        HashMap<String, String> param = new HashMap<>();
        // The given id is sent as both userId and operatorId.
        param.put("userId", userId);
        param.put("operatorId", userId);
        param.put("version", "1.0");
        // Unlike a relative path alone, this call passes a full base URL and the path
        // center/signIn as separate arguments, with 0L last.
        queryUserEntry.getUrl("https://m.reading-app.example/huiyuedu2/","center/signIn", param, "", 0L);
    }


    public void setOnSignLisnter(OnSignLisnter lisnter) {
        this.listner = lisnter;
    }


    public interface OnSignLisnter {
        void onSignSuccess();

        void onSignError();

    }


}

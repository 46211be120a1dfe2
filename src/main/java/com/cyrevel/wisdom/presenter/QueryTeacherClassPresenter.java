/*
 * Fetches a teacher's class list and a school's module list and reports the results over EventBus.
 * Each request goes through its own BaseEntry, which is created on first use and reused after
 * that. queryTeacherClass stores the parsed classes on the application's UserModule, hands the
 * serialized module to UserAccountManage, then posts UserInfoEvent(1). queryModuleList maps the
 * reply to a SchoolHuiBenExistEvent carrying 0 or -1. onDestroy cancels and clears both entries,
 * so a later call builds fresh ones.
 */
package com.cyrevel.wisdom.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.SchoolHuiBenExistEvent;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueryTeacherClassPresenter extends BasePresenter {

    public QueryTeacherClassPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Created on the first queryModuleList call and reused by later calls until onDestroy cancels
     * it and sets it back to null.
     */
    public BaseEntry querySchoolHuiBenEntry;

    public BaseEntry queryTeacherClassEntry; //查询老师信息

    /**
     * Replaced by each successful parse in queryTeacherClass, and cleared when the reply reason is
     * -2.
     */
    private List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();
    public void queryTeacherClass(String userId){
        // Only logged-in users whose type is exactly "teacher" get a request; for anyone else
        // nothing is sent and no event is posted.
        if (userModule.isLogin() && "teacher".equals(userModule.getUserType())) {
            if (queryTeacherClassEntry == null) {
                queryTeacherClassEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                    @Override
                    public void queryDaoListFinish(String reason, String message, String jsonData) {

                        // Read again from the application when each reply arrives, so the classes
                        // go onto the module the application holds at that moment.
                        userModule = WisDomApplication.getInstance().getUserModule();

                        if (reason.equals("0")) {
                            classInfoList = GsonUtils.fromJsonArray(jsonData, UserModule.ClassInfoListBean.class);
                            Log.i("addList", "setClassInfoList: 1");
                            userModule.setClassInfoList(classInfoList);

                            // The whole module, class list included, is serialized with Gson and
                            // passed to UserAccountManage.userLogin.
                            Gson gson = new Gson();
                            String usrInfo = gson.toJson(userModule);
                            UserAccountManage.userLogin(activity, usrInfo);
                        } else if (reason.equals("-2")) {
                            // A -2 reason empties the list without a toast; any other non-zero
                            // reason shows the server message instead.
                            classInfoList.clear();
                        } else {
                            CommonUtils.showShortToast(activity, message);
                        }
                        // Posted after every reply, whether it succeeded or not.
                        EventBus.getDefault().post(new UserInfoEvent(1));
                    }
                });
            }

            HashMap<String, String> paramsHashMap = new HashMap<>();
            paramsHashMap.put("userId", userId);
            paramsHashMap.put("operatorId", userId);
            paramsHashMap.put("version", "1.0");

            queryTeacherClassEntry.getUrl("https://m.reading.example/huiyuedu2/", "user/getTeacherClass", paramsHashMap, "classList", 0L);
        }
    }

    public void queryModuleList(String schoolId) {

        if (querySchoolHuiBenEntry == null) {
            querySchoolHuiBenEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String reason, String message, String jsonString) {

                    // The state is 0 only when the reason is "0"; every other reason reports -1.
                    int state = -1;

                    if (reason.equals("0")) {
                        state = 0;
                    }
                    EventBus.getDefault().post(new SchoolHuiBenExistEvent(state));
                }
            });
        }

        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("schoolId", schoolId);
        // operatorId comes from the presenter's userModule, not from the schoolId argument.
        paramsHashMap.put("operatorId", userModule.getUserId());
        paramsHashMap.put("version", "1.0");

        querySchoolHuiBenEntry.getUrl("https://m.reading.example/huiyuedu2/", "book/queryModuleList", paramsHashMap, "", 0L);
    }

    public void queryUserVipInfo(String usreId) {
        // A new presenter is built on each call with no listener, so its result reaches callers
        // only through the UserInfoEvent(0) it posts.
        QueryUserinfoPresenter queryUserinfoPresenter = new QueryUserinfoPresenter(activity);
        queryUserinfoPresenter.queryUserInfo(usreId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (queryTeacherClassEntry != null) {
            queryTeacherClassEntry.cancelEntry();
            queryTeacherClassEntry = null;
        }

        if (querySchoolHuiBenEntry != null) {
            querySchoolHuiBenEntry.cancelEntry();
            querySchoolHuiBenEntry = null;
        }
    }
}

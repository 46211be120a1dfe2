/*
 * Fetches three reading-record lists: per book for a school, per class for a teacher, and per
 * student for one class. Each query lazily builds one BaseEntry whose callback stores the parsed
 * list in a public field. The callback then always posts a ReadStateInfoEvent, with 0 for books, 1
 * for classes and 2 for students, so the screen re-reads the list through the getters whatever the
 * outcome. On code "0" the field gets a new list object, on "-2" the existing list is emptied in
 * place, and on any other code a toast shows the server message and the old list is kept.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.ReadStateBookBean;
import com.cyrevel.wisdom.bean.ReadStateClassBean;
import com.cyrevel.wisdom.bean.ReadStateTeacherBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.ReadStateInfoEvent;
import com.cyrevel.wisdom.im.QueryDaoListEntryCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueryReadStateinfoPresenter extends BasePresenter {

    public BaseEntry queryBookStateEntry;
    public BaseEntry queryClassStateEntry;
    public BaseEntry queryClassStudentStateEntry;
    public List<ReadStateBookBean> readStateBookList = new ArrayList<>();
    public List<ReadStateClassBean> readStateClassList = new ArrayList<>();
    public List<ReadStateTeacherBean> readStateTeacherList = new ArrayList<>();


    public QueryReadStateinfoPresenter(BaseActivity activity) {
        super(activity);
    }

    public void queryBookStateInfo(String schoolId) {
        if (queryBookStateEntry == null) {
            queryBookStateEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    if (code.equals("0")) {
                        // This replaces the field rather than refilling it, so a reference a
                        // caller took from the getter earlier keeps the old rows.
                        readStateBookList = GsonUtils.fromJsonArray(jsonData, ReadStateBookBean.class);
                    } else if (code.equals("-2")) {
                        readStateBookList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    // Posted on failure too, so a listener cannot assume new data arrived.
                    EventBus.getDefault().post(new ReadStateInfoEvent(0));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // The operator here is the logged-in user, while the other two queries use their userId
        // argument as operatorId.
        params.put("operatorId", userModule.getUserId());
        params.put("version", "1.0");
        queryBookStateEntry.getUrl("user/getBookReadRecord", params, "result", 0L);
    }

    public void queryClassStateInfo(String schoolId, String userId) {
        if (queryClassStateEntry == null) {
            queryClassStateEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    if (code.equals("0")) {
                        readStateClassList = GsonUtils.fromJsonArray(jsonData, ReadStateClassBean.class);
                    } else if (code.equals("-2")) {
                        // Clearing in place, unlike the replacement on success, also empties any
                        // list reference a caller is still holding.
                        readStateClassList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new ReadStateInfoEvent(1));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        // This call uses an overload that passes a fixed base address ahead of the path, unlike
        // the other two queries.
        queryClassStateEntry.getUrl("https://m.school.example/reading2/", "user/getTeacherClassRecord", params, "result", 0L);

    }

    public void queryClassStudnerStateInfo(String schoolId, String userId, String classId) {
        if (queryClassStudentStateEntry == null) {
            queryClassStudentStateEntry = new BaseEntry(activity, new QueryDaoListEntryCallBack() {
                @Override
                public void queryDaoListFinish(String code, String message, String jsonData) {
                    if (code.equals("0")) {
                        readStateTeacherList = GsonUtils.fromJsonArray(jsonData, ReadStateTeacherBean.class);
                    } else if (code.equals("-2")) {
                        readStateTeacherList.clear();
                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                    EventBus.getDefault().post(new ReadStateInfoEvent(2));
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // The given userId fills both userId and operatorId, and classId narrows the records to
        // one class.
        params.put("operatorId", userId);
        params.put("userId", userId);
        params.put("classId", classId);
        params.put("version", "1.0");
        queryClassStudentStateEntry.getUrl("user/getStudentsReadRecord", params, "result", 0L);

    }

    public List<ReadStateBookBean> getReadStateBookList() {
        return readStateBookList;
    }

    /**
     * Only the book list has a setter. The list it stores is later overwritten by a successful
     * response or cleared in place by a "-2" response.
     */
    public void setReadStateBookList(List<ReadStateBookBean> readStateBookList) {
        this.readStateBookList = readStateBookList;
    }

    public List<ReadStateClassBean> getReadStateClassList() {
        return readStateClassList;
    }

    public void setReadStateClassList(List<ReadStateClassBean> readStateClassList) {
        this.readStateClassList = readStateClassList;
    }

    public List<ReadStateTeacherBean> getReadStateTeacherList() {
        return readStateTeacherList;
    }
}

/*
 * Loads pages of circle posts from the server into one shared list and lets the user narrow them
 * by scope through a class-selection dialog. queryHomeDataList and queryMySendList both enqueue
 * Retrofit calls whose replies go to a callback from getCallback, which merges each page into
 * huiBenCirclePostBeanList and posts a page event, with isHome picking the event type.
 * queryClassList fetches the teacher's classes or the student's record, builds the dialog rows and
 * shows the dialog. A click on a row comes back through onClickItem, which reloads page 1 with the
 * chosen scope and reports the choice to the spinner listener.
 */
package com.cyrevel.wisdom.presenter;

import android.text.TextUtils;

import com.lornevik.widget.recyclerview.expand.ExpandBean;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.HuiBenCircleHomePageEvent;
import com.cyrevel.wisdom.event.HuiBenCirclePageEvent;
import com.cyrevel.wisdom.read.HbCircleModuleActivity;
import com.cyrevel.wisdom.structure.circle.bean.ClassBean;
import com.cyrevel.wisdom.structure.circle.bean.SelectClassFirstLevelBean;
import com.cyrevel.wisdom.structure.dialog.ClassSelectDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.bean.StudentModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;

/**
 * Serves as the click listener of the ClassSelectDialog it creates itself in showSelectDialog.
 */
public class HuiBenCircleHomePresenter extends BasePresenter implements ClassSelectDialog.OnItemClickListener {

    private static final String TAG = "huibenCirclehomePre";

    private BaseEntry queryHomeListEntry;
    private ArrayList<HuiBenCirclePostBean> huiBenCirclePostBeanList = new ArrayList<>();
    private boolean isHome = true;
    private BaseEntry queryMySendListEntry;
    private final String SCOPE_ALL = "";
    private final String SCOPE_SCHOOL = "school";
    private final String SCOPE_GRADE = "grade";
    private final String SCOPE_CLASS = "class";
    private String scope, scopeId;
    private String circleId;
    /**
     * When true, a scope picked in the dialog reloads through queryMySendList instead of
     * queryHomeDataList.
     */
    private boolean isMineCircle;

    /**
     * With this constructor circleId stays null, isMineCircle stays false and no spinner listener
     * is set, so a scope pick in onClickItem queries the home list with a null circle id.
     */
    public HuiBenCircleHomePresenter(BaseActivity activity, boolean isHome) {
        super(activity);
        this.isHome = isHome;
    }

    public HuiBenCircleHomePresenter(HbCircleModuleActivity activity, String circleId, boolean isHome
            , boolean isMineCircle, OnSpinnerSelectListener onSpinnerSelectListener) {
        super(activity);
        setSpinnerSelectListener(onSpinnerSelectListener);
        this.isHome = isHome;
        this.circleId = circleId;
        this.isMineCircle = isMineCircle;
    }

    /**
     * Operator and user id are both the current user's id, with null turned into a string by
     * nullToString, and page size is fixed at 20; scope and scopeId are sent as given, and the
     * shorter overload passes null for both.
     */
    public void queryHomeDataList(String circleId, int pageNum, String scope, String scopeId) {
        String operatorId = userModule.getUserId();
        operatorId = CommonUtils.nullToString(operatorId);
        String userId = userModule.getUserId();
        userId = CommonUtils.nullToString(userId);
        RetrofitRequest.getInstance().getNormalRetrofit()
                .queryPost(operatorId, userId, circleId, scope, scopeId, 20, pageNum)
                .enqueue(getCallback(pageNum));
    }

    /**
     * Builds a new callback per request that captures the requested pageNum; both success and
     * failure post exactly one page event, so subscribers hear about every outcome.
     */
    private Callback<BaseResponse<HuiBenCirclePostBean>> getCallback(final int pageNum) {
        return new BaseCallback<BaseResponse<HuiBenCirclePostBean>>() {

            @Override
            public void onSuccess(BaseResponse<HuiBenCirclePostBean> baseResponse) {
                // The reset is decided by the page number the server reports, not by the requested
                // pageNum: a reply for page 1 replaces everything and any other page is appended,
                // e.g. pages 1 and 2 with 20 posts each give 40 items, and a fresh page-1 reply
                // leaves only its 20.
                int pageNumber = baseResponse.getPageNumber();
                if (pageNumber == 1) {
                    huiBenCirclePostBeanList.clear();
                }
                List<HuiBenCirclePostBean> onPageBookList = baseResponse.getList();
                // Each post is stamped with its page and page size so getPageNumber can read the
                // last loaded page from the final item.
                for (HuiBenCirclePostBean huiBenCirclePostBean : onPageBookList) {
                    huiBenCirclePostBean.setPageNumber(pageNumber);
                    huiBenCirclePostBean.setPageSize(baseResponse.getPageSize());
                }
                huiBenCirclePostBeanList.addAll(onPageBookList);
                // isHome chooses which event class subscribers receive; both carry the value 1.
                if (isHome) {
                    EventBus.getDefault().post(new HuiBenCircleHomePageEvent(1));
                } else {
                    EventBus.getDefault().post(new HuiBenCirclePageEvent(1));
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // Code -2 means an empty result, and here the requested pageNum decides the reset:
                // an empty page 1 clears old posts, while an empty later page keeps them. The
                // toast then tells an empty list apart from the end of a longer one, e.g. an empty
                // page 3 after 40 posts keeps all 40 and shows the no-more message.
                if (code == -2) {
                    if (pageNum == 1) {
                        huiBenCirclePostBeanList.clear();
                    }
                    if (isHome) {
                        EventBus.getDefault().post(new HuiBenCircleHomePageEvent(1));
                    } else {
                        EventBus.getDefault().post(new HuiBenCirclePageEvent(1));
                    }
                    if (huiBenCirclePostBeanList.size() > 0) {
                        CommonUtils.showShortToast(activity, "没有更多帖子信息了");
                    } else {
                        CommonUtils.showShortToast(activity, "暂无帖子信息");
                    }
                } else {
                    // Other failures leave the list untouched and show the server's message.
                    if (isHome) {
                        EventBus.getDefault().post(new HuiBenCircleHomePageEvent(1));
                    } else {
                        EventBus.getDefault().post(new HuiBenCirclePageEvent(1));
                    }
                    CommonUtils.showShortToast(activity, message);
                }
            }
        };
    }


    /**
     * Unscoped variant that passes null for scope and scopeId.
     */
    public void queryHomeDataList(String circleId, int pageNum) {
        queryHomeDataList(circleId, pageNum, null, null);
    }

    /**
     * Unlike queryHomeDataList, the caller supplies operator and user ids and they are sent
     * without null conversion; replies go through the same callback, so home and my-post results
     * share one list.
     */
    public void queryMySendList(String operateId, String userId, String circleId, String scope, String scopeId, int pageNum) {
        RetrofitRequest.getInstance().getNormalRetrofit()
                .queryMyPost(operateId, userId, circleId, scope, scopeId, 20, pageNum)
                .enqueue(getCallback(pageNum));
    }

    public void queryMySendList(String operateId, String userId, String circleId, int pageNum) {
        queryMySendList(operateId, userId, circleId, null, null, pageNum);
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees every later change made by
     * the callbacks.
     */
    public List<HuiBenCirclePostBean> getHuiBenCirclePostBeanList() {
        return huiBenCirclePostBeanList;
    }

    /**
     * Returns the page stamped on the last item, or 0 when nothing is loaded; e.g. after pages 1
     * and 2 the last item carries 2.
     */
    public int getPageNumber() {
        if (huiBenCirclePostBeanList == null || huiBenCirclePostBeanList.size() == 0) {
            return 0;
        }
        return huiBenCirclePostBeanList.get(huiBenCirclePostBeanList.size() - 1).getPageNumber();
    }

    private ClassSelectDialog classSelectDialog;
    /**
     * Screen position for the dialog, read only when the dialog is first created.
     */
    private int left, bottom;

    /**
     * Users whose type is exactly "teacher" get their class list; every other user type takes the
     * student path and fetches its own record. Both paths end in showSelectDialog.
     */
    public void queryClassList(int left, int bottom) {
        this.left = left;
        this.bottom = bottom;
        RetrofitService retrofitRequest = RetrofitRequest.getInstance().getNormalRetrofit();
        String userId = userModule.getUserId();
        if (TextUtils.equals(userModule.getUserType(), "teacher")) {
            retrofitRequest.queryClassListByTeacherId(userId, userId)
                    .enqueue(new BaseCallback<BaseResponse<ClassBean>>(false) {
                        @Override
                        public void onSuccess(BaseResponse<ClassBean> classBeanBaseResponse) {
                            handleTeacher(classBeanBaseResponse.getResult());
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // A -2 reply still opens the dialog, with only the All and School
                            // rows; other teacher failures show nothing.
                            if (code == -2) {
                                handleTeacher(null);
                            }
                        }
                    });
        } else {
            retrofitRequest.queryStudentInfo(userId, userId)
                    .enqueue(new BaseCallback<BaseResponse<StudentModel>>() {
                        @Override
                        public void onSuccess(BaseResponse<StudentModel> studentModelBaseResponse) {
                            StudentModel studentModel = studentModelBaseResponse.getRecord();
                            handleStudentData(studentModel);
                        }

                        @Override
                        public void onFailed(int code, String message) {

                        }
                    });
        }
    }

    private void handleTeacher(ArrayList<ClassBean> result) {
        List<ExpandBean> data = new ArrayList<>();
        // The All row uses the empty scope with id "all", which onClickItem passes on unchanged
        // because only "null" is mapped to an empty id.
        data.add(new ExpandBean(new SelectClassFirstLevelBean(SCOPE_ALL, "　全　部　", "all")));
        String schoolId = userModule.getSchoolId();
        data.add(new ExpandBean(new SelectClassFirstLevelBean(SCOPE_SCHOOL, "　学　校　", schoolId)));
        // The grade group is added only for a non-empty result, with each ClassBean as a level-1
        // child; its header is built without a scope.
        if (result != null && result.size() > 0) {
            ExpandBean gradeExpand = new ExpandBean(new SelectClassFirstLevelBean("　年　级　", ""));
            for (int i = 0; i < result.size(); i++) {
                ClassBean classBean = result.get(i);
                gradeExpand.addChild(new ExpandBean(1, classBean));
            }
            data.add(gradeExpand);
        }
        // Flattens the class lists of every grade into one class group, skipping null grades and
        // empty lists; e.g. two grades with 3 and 2 classes give 5 children.
        if (result != null && result.size() > 0) {
            ExpandBean classExpand = new ExpandBean(new SelectClassFirstLevelBean("　班　级　", ""));
            for (int i = 0; i < result.size(); i++) {
                ClassBean classBean = result.get(i);
                if (classBean != null) {
                    List<ClassBean.ClassListBean> classList = classBean.getClassList();
                    if (classList != null && classList.size() > 0) {
                        for (int j = 0; j < classList.size(); j++) {
                            ClassBean.ClassListBean classListBean = classList.get(j);
                            classExpand.addChild(new ExpandBean(1, classListBean));
                        }
                    }
                }
            }
            data.add(classExpand);
        }
        showSelectDialog(data);
    }

    private void handleStudentData(StudentModel studentModel) {
        List<ExpandBean> data = new ArrayList<>();
        // Students get four flat rows: All with id "null", which onClickItem turns into an empty
        // id, then their school, grade and class.
        data.add(new ExpandBean(new SelectClassFirstLevelBean(SCOPE_ALL, "　全　部　", "null")));
        String schoolId = userModule.getSchoolId();
        data.add(new ExpandBean(new SelectClassFirstLevelBean(SCOPE_SCHOOL, "　学　校　", schoolId)));
        // Grade and class ids become strings by concatenation with an empty string.
        data.add(new ExpandBean(new SelectClassFirstLevelBean(SCOPE_GRADE, studentModel.getGradeName(), studentModel.getGrade() + "")));
        data.add(new ExpandBean(new SelectClassFirstLevelBean(SCOPE_CLASS, studentModel.getClassName(), studentModel.getClassId() + "")));
        showSelectDialog(data);
    }

    /**
     * The dialog is built once with the first left and bottom values and then reused, so positions
     * passed to later queryClassList calls do not move it.
     */
    private void showSelectDialog(List<ExpandBean> list) {
        if (classSelectDialog == null) {
            classSelectDialog = new ClassSelectDialog(activity, left, bottom);
        }
        // Data and listener are set again before every show, so the rows match the latest query.
        classSelectDialog.setData(list, this);
        classSelectDialog.show();
    }

    @Override
    public void onClickItem(String name, String scope, String id) {
        // Rows with a null or empty id do nothing and leave the dialog open.
        if (!TextUtils.isEmpty(id)) {
            // the "null" id stands for no scope restriction in the query
            String idTemp;
            if (TextUtils.equals("null", id)) {
                idTemp = "";
            } else {
                idTemp = id;
            }
            // Always restarts at page 1, so the reply replaces the old list with the filtered one.
            if (isMineCircle) {
                queryMySendList(userModule.getUserId(), userModule.getUserId(), circleId, scope, idTemp, 1);
            } else {
                queryHomeDataList(circleId, 1, scope, idTemp);
            }
            classSelectDialog.dismiss();
            if (onSpinnerSelectListener != null) {
                // The listener gets the raw id, so it still sees "null" for the student All row.
                onSpinnerSelectListener.onSpinnerSelect(name, scope, id);
            }
        }

    }

    private OnSpinnerSelectListener onSpinnerSelectListener;

    public void setSpinnerSelectListener(OnSpinnerSelectListener onSpinnerSelectListener) {
        this.onSpinnerSelectListener = onSpinnerSelectListener;
    }

    public interface OnSpinnerSelectListener {
        void onSpinnerSelect(String name, String scope, String id);
    }
}

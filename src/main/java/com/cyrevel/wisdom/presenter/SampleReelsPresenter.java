/*
 * Sends the user's sample-reel requests to the app server through BaseEntry: the original-works
 * list, the dubbing work list, one dubbing record's detail, and two kinds of delete. Each method
 * builds a form-parameter map and posts it. Results leave by two routes: the works list and both
 * deletes go out as EventBus events, while the dubbing list and detail go to listeners that
 * callers register through the two setters. Apart from queryYuanChuangInfo, each request creates
 * its BaseEntry on first use and reuses it, so the callback bound then serves every later call.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.PeiyinDetailBean;
import com.cyrevel.wisdom.bean.SampleBean;
import com.cyrevel.wisdom.bean.SampleInforBean;
import com.cyrevel.wisdom.bean.SamplePeiyinBean;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.SuccessDeleteEvent;
import com.cyrevel.wisdom.im.QueryDaoEntryCallBack;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SampleReelsPresenter extends BasePresenter{
    private OnPeiyinDataListner listner;
    private OnPeiyinDetailListner detailListner;
    public SampleReelsPresenter(BaseActivity activity) {
        super(activity);
    }
    /**
     * Replaced on every call, unlike the other entries, so each request's callback keeps the
     * position it was made for.
     */
    public BaseEntry queryYuanChuangEntry;
    public void queryYuanChuangInfo(String userId,String modeType,int positon){
        queryYuanChuangEntry = new BaseEntry(activity, (String code, String message, JSONObject jsonObject) -> {
            // Built before the code check so an event is posted even on failure; in that case it
            // carries only the position given to the constructor, with no list and no setWhat.
            SampleInforBean sampleInforBean=new SampleInforBean(positon);
            if (code.equals("0")) {
                List<SampleBean> sampleBeanList = GsonUtils.fromJsonArray(jsonObject.optString("list"),SampleBean.class);
                sampleInforBean.setSampleBeanList(sampleBeanList);
                sampleInforBean.setWhat(positon);
            }
            // Subscribers match a result to its request by position; e.g. queryYuanChuangInfo(id,
            // type, 2) posts a bean built with 2.
            EventBus.getDefault().post(sampleInforBean);
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // operatorId is the same user as userId here, whereas queryPeiyinDetail takes it from
        // userModule.
        params.put("operatorId", userId);
        params.put("modeType", modeType);
        params.put("version", "1.0");
        queryYuanChuangEntry.postUrl("https://m.reader.example/app/", "center/queryDataList",params,"");
    }
    public BaseEntry queryPeiyinEntry;
    public void queryPeiyin(String userId){
        // The lambda reads the listner field only when the response arrives, so
        // setOnPeiyinDataListner must have been called by then or the callback throws a
        // NullPointerException.
        if (queryPeiyinEntry == null) {
            queryPeiyinEntry = new BaseEntry(activity, (String code, String message, JSONObject jsonObject) -> {
                if (code.equals("0")){
                    // The response's "list" field holds a JSON array, which is parsed into
                    // SamplePeiyinBean items.
                    String tip=jsonObject.optString("list");
                    List<SamplePeiyinBean> workList= GsonUtils.fromJsonArray(tip,SamplePeiyinBean.class);
                    listner.onSuccess(workList);
                }else {
                    listner.onFailed(message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        queryPeiyinEntry.postUrl("https://m.reader.example/app/","center/queryWorkList",params,"");
    }
    public BaseEntry queryPeiyinDetailEntry;
    public void queryPeiyinDetail(String recordId){
        // Same one-time creation as queryPeiyin; detailListner must be set before a response
        // arrives.
        if (queryPeiyinDetailEntry == null) {
            queryPeiyinDetailEntry = new BaseEntry(activity, (String code, String message, JSONObject jsonObject) -> {
                if (code.equals("0")){
                    // Detail replies carry a single object under "record" rather than an array.
                    String tip=jsonObject.optString("record");
                    PeiyinDetailBean peiyinDetailBean=GsonUtils.fromJsonObject(tip,PeiyinDetailBean.class);
                    detailListner.onSuccess(peiyinDetailBean);
                }else {
                    detailListner.onFailed(message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("recordId", recordId);
        // The operator comes from the logged-in user module, since the caller passes only a record
        // id.
        params.put("operatorId", userModule.getUserId());
        params.put("version", "1.0");
        queryPeiyinDetailEntry.postUrl("https://m.reader.example/app/", "circle/queryRecordDetail",params,"");
    }
    public BaseEntry deleteMyWorkEntry;
    public void deleteMyWork(String userId,String id){
        if (deleteMyWorkEntry==null){
            // Uses the string-based QueryDaoEntryCallBack, and the reply body is not read; only
            // the code decides the toast.
            deleteMyWorkEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message, String jsonString) {
                    if (code.equals("0")){
                        CommonUtils.showShortToast(activity,"删除成功!");
                        // Tag 0 marks an original-work delete; deleteMyPeiYinWork posts 1, so
                        // subscribers can tell the two apart.
                        EventBus.getDefault().post(new SuccessDeleteEvent(0));
                    }else {
                        CommonUtils.showShortToast(activity,message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("id", id);
        params.put("version", "1.0");
        deleteMyWorkEntry.postUrl("https://m.reader.example/app/", "user/deleteData",params,"");
    }
    public BaseEntry deletePeiYinWorkEntry;
    /**
     * Differs from deleteMyWork only in its endpoint and in posting event tag 1.
     */
    public void deleteMyPeiYinWork(String userId,String id){
        if (deletePeiYinWorkEntry==null){
            deletePeiYinWorkEntry = new BaseEntry(activity, new QueryDaoEntryCallBack() {
                @Override
                public void queryDaoFinish(String code, String message, String jsonString) {
                    if (code.equals("0")){
                        CommonUtils.showShortToast(activity,"删除成功!");
                        EventBus.getDefault().post(new SuccessDeleteEvent(1));
                    }else {
                        CommonUtils.showShortToast(activity,message);
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("operatorId", userId);
        params.put("id", id);
        params.put("version", "1.0");
        deletePeiYinWorkEntry.postUrl("https://m.reader.example/app/", "center/deleteStudentRecord",params,"");
    }

    /**
     * Holds a single listener, and a later call replaces the earlier one.
     */
    public void setOnPeiyinDataListner(OnPeiyinDataListner listner) {
        this.listner = listner;
    }

    public void setOnPeiyinDetailListner(OnPeiyinDetailListner detailListner) {
        this.detailListner = detailListner;
    }

    public interface OnPeiyinDataListner{
        void onSuccess(List<SamplePeiyinBean> workList);
        void onFailed(String errorMsg);
    }
    public interface OnPeiyinDetailListner{
        void onSuccess(PeiyinDetailBean peiyinDetailBean);
        void onFailed(String errorMsg);
    }

}

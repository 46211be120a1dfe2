/*
 * Hands an upload request to an UploadBianEntry that was built with this presenter as its
 * listener. The entry's success or failure callback is answered with a fixed short toast on the
 * activity.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.UploadBianEntry;

public class UploadBianPresenter extends BasePresenter implements UploadBianEntry.UploadBianListener {
    public UploadBianEntry uploadBianEntry;
    public UploadBianPresenter(BaseActivity activity) {
        super(activity);
        uploadBianEntry=new UploadBianEntry(activity,this);
    }

    /**
     * All six arguments pass through unchanged and in the same order.
     */
    public void Upload(String userId, String title, String c, String modelType, String s, String bookid){
        uploadBianEntry.upload(userId,title,c,modelType,s,bookid);
    }
    @Override
    public void onScuess(String msg, String objectString) {
        CommonUtils.showShortToast(activity,"上传成功");
    }

    @Override
    public void onfault(String msg, String objectString) {
        CommonUtils.showShortToast(activity,"上传失败");
    }
}

/*
 * Passes a commit request to a WoDeCommitEntry that calls back into this presenter. A fixed short
 * toast is shown on success or on failure.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.entry.WoDeCommitEntry;

public class WoDeCommitPresenter extends BasePresenter implements WoDeCommitEntry.UploadCommitListener {
    /**
     * This entry is created once in the constructor and is final, so every commit call goes
     * through the same entry.
     */
    private final WoDeCommitEntry woDeCommitPresenter;

    public WoDeCommitPresenter(BaseActivity activity) {
        super(activity);
        woDeCommitPresenter = new WoDeCommitEntry(activity, this);
    }

    public void commit(String userId, String title, String c, String modelType, String s, String bookid){
        woDeCommitPresenter.commit(userId,title,c,modelType,s,bookid);
    }
    @Override
    public void onScuess(String msg, String objectString) {
        // The toast text is fixed.
        CommonUtils.showShortToast(activity,"上传成功");
    }

    @Override
    public void onfault(String msg, String objectString) {
        // Both callback arguments are ignored, so the toast never shows a server message.
        CommonUtils.showShortToast(activity,"上传失败");
    }
}

package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;
import com.cyrevel.wisdom.bean.HuiBenCirclePostReplayBean;
import com.cyrevel.wisdom.bean.UserModule;

/**
 * The actions on a circle post: its author's photo, praise, reply, delete, and the login asked for
 * when a guest tries one of them.
 */
public interface OnCirclePostOperateClickListener {
    void onUserPhotoClick(UserModule userModule, HuiBenCirclePostBean huiBenCirclePostBean);

    void onPraseCirclePost(HuiBenCirclePostBean huiBenCirclePostBean);

    /**
     * @param replayBean the reply being answered, or null for a reply to the post itself
     */
    void onReplayCirclePost(HuiBenCirclePostBean huiBenCirclePostBean, HuiBenCirclePostReplayBean replayBean);

    void onDeleteCirclePost(HuiBenCirclePostBean huiBenCirclePostBean);

    void onLoginClick();
}

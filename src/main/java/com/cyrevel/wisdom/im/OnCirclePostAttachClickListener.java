package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.AttachBean;

import java.util.List;

/**
 * Clicks on the attachments (pictures, audio, video) of a circle post.
 */
public interface OnCirclePostAttachClickListener {
    /**
     * @param position       index of the clicked attachment in attachBeanList
     * @param attachBeanList all attachments shown with it
     */
    void openAttachClick(int position, List<AttachBean> attachBeanList);

    /**
     * The delete mark of an attachment that is still being edited.
     */
    void onDeleteAttach(AttachBean attachBean);
}

package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;

/**
 * Click on the picture book a circle post shares.
 */
public interface OnCirclePostShareClickListener {
    void openPictureBook(HuiBenCirclePostBean huiBenCirclePostBean);
}

package com.cyrevel.wisdom.im;

import com.cyrevel.wisdom.bean.HuiBenCirclePostBean;

/**
 * Click that opens the detail page of a circle post.
 */
public interface OnCirclePostDetailClickListener {
    void openCircleDetail(HuiBenCirclePostBean huiBenCirclePostBean);
}

package com.cyrevel.wisdom.im;

/**
 * Click on a row of a CommonListPopuWindow list.
 */
public interface OnCommonListItemClickListener {
    void onCommonListItemClick(int pos);
}

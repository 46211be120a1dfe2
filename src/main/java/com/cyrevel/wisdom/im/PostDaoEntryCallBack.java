package com.cyrevel.wisdom.im;

/**
 * BaseEntry answer when only the status matters.
 */
public interface PostDaoEntryCallBack {
    void postDaoFinish(String resultCode, String message);
}

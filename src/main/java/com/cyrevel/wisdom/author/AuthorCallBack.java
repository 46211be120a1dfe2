package com.cyrevel.wisdom.author;

/**
 * Result of a third-party sign-in. TencentAuthor reports platformType 2 for QQ.
 */
public interface AuthorCallBack {
    void authorCallBack(int platformType, String accessToken, String openId);
}

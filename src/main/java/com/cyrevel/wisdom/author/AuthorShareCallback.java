package com.cyrevel.wisdom.author;

/**
 * Result of a share made through a third-party platform (QQ, Qzone).
 */
public interface AuthorShareCallback {
    void onShareSuccess();

    /**
     * errorMsg is the platform's own message.
     */
    void onShareError(String errorMsg);
}

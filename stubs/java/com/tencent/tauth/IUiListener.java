// Stand-in for the QQ SDK (com.tencent.tauth, not served by any registry): the answer to a login or share request.
package com.tencent.tauth;

/**
 * Gets exactly one of the three calls per request.
 */
public interface IUiListener {

    /**
     * The request succeeded; o is the answer (a JSONObject for a login).
     */
    void onComplete(Object o);

    void onError(UiError uiError);

    /**
     * The user backed out of the request.
     */
    void onCancel();
}

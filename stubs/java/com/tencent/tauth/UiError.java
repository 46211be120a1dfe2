// Stand-in for the QQ SDK (com.tencent.tauth, not served by any registry): why a request failed.
package com.tencent.tauth;

/**
 * The failure given to IUiListener.onError.
 */
public class UiError {

    /**
     * Text that may be shown to the user.
     */
    public String errorMessage;
}

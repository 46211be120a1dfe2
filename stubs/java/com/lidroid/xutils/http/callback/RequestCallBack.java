// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): what happens to an HTTP request.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Every call comes on the main thread: onStart first, then onLoading as the body is sent, then
 * onSuccess or onFailure.
 */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /**
     * current of total bytes have been sent (isUploading true).
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * msg is the error's message.
     */
    public abstract void onFailure(HttpException error, String msg);
}

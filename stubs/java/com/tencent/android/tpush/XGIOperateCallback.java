// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

/** Answer to a register/unregister request. */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

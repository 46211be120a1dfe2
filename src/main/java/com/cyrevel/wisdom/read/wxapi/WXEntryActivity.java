/*
 * Receives WeChat SDK callbacks, shows a toast for the outcome of a response, and closes itself.
 * onCreate and onNewIntent both pass the incoming intent to the IWXAPI and finish if it is not
 * handled. onResp maps the error code to a message and also hands the raw code to a static
 * listener that callers register and unregister through static methods.
 */
package com.cyrevel.wisdom.read.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.read.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private static final String APPID = "YOUR_WECHAT_APP_ID";
    private static final String APPSECRET = "";
    private static final String TAG = "com.cyrevel.wisdom.read.wxapi.WXEntryActivity";
    /**
     * Static, so a registered listener stays referenced until unRegisterListener is called or
     * another listener replaces it.
     */
    static OnWXSendBackListener onWXSendBackListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        api = WXAPIFactory.createWXAPI(this, APPID, false);
        api.registerApp(APPID);
        boolean handleIntent = api.handleIntent(getIntent(), this);
        if (!handleIntent) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent() so it returns the newest intent rather than the one that first
        // started the activity.
        setIntent(intent);
        boolean handleIntent = api.handleIntent(intent, this);
        if (!handleIntent) {
            finish();
        }
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("test", "onReq: " + baseReq.getType());
    }


    @Override
    public void onResp(BaseResp resp) {
        int result;
        // Codes without a case of their own, such as ERR_OK = 0 versus anything unexpected, fall
        // to errcode_unknown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        if (onWXSendBackListener != null) {
            // The listener gets the SDK's raw errCode, not the mapped string resource.
            onWXSendBackListener.onWXShareResult(resp.errCode);
        }
        CommonUtils.showShortToast(this, getString(result));
        // Finishes after every response, so the activity lives only for a single callback.
        finish();
    }

    public static void registerListener(OnWXSendBackListener listener) {
        onWXSendBackListener = listener;
    }

    public static void unRegisterListener() {
        onWXSendBackListener = null;
    }

    public interface OnWXSendBackListener {
        void onWXShareResult(int errCode);
    }

}

/*
 * Web payment page that hands payment-app links to the matching installed app instead of loading
 * them. Non-HTTP URLs reach overrideUrlLoading, which picks one of two app packages by URL pattern
 * and launches the URL as an intent URI. Pages can call onPaySuccess through the MobileObjec
 * JavaScript bridge. Every way of closing sets RESULT_OK first.
 */
package com.cyrevel.wisdom.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lornevik.utils.PackageUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.application.WisDomApplication;

public class PayWebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

    private String TAG = "webViewActivity";

    @Override
    public boolean overrideUrlLoading(WebView webView, String url) {
        // Example: a URL with platformapi/startApp matches on any version, while one with the two
        // parts apart, such as ...platformapi?x=startApp, matches only above API 23. All paths
        // return true, so the WebView loads no non-HTTP link itself.
        if ((url.contains("platformapi/startApp")) || (Build.VERSION.SDK_INT > 23 && (url.contains("platformapi") && url.contains("startApp")))) {
            startPayActivity(url, true);
        } else if (url.contains("wap/pay")) {
            startPayActivity(url, false);
        }
        return true;
    }

    @Override
    protected void onInitWebViewSuccess() {
        super.onInitWebViewSuccess();
        // Exposes this object's @JavascriptInterface methods to page script under the name
        // MobileObjec.
        mWebView.addJavascriptInterface(this, "MobileObjec");
    }

    private void startPayActivity(String url, boolean isALiPay) {
        if (checkExist(isALiPay)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component makes the system resolve the intent by its data and
                // category rather than by any class named in the URI.
                intent.setComponent(null);
                startActivityForResult(intent, 100);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("无法打开支付客户端");
                // On failure the WebView steps back one history entry.
                back();
            }
        } else {
            // When the first package is missing nothing happens; only the second case shows a
            // toast and steps back.
            if (!isALiPay) {
                ToastUtils.show("未安装微信客户端");
                back();
            }
        }
    }

    @Override
    protected void finishActivity() {
        // Setting RESULT_OK here means the back key, the back view and onPaySuccess all report
        // success to the caller.
        setResult(RESULT_OK);
        finish();
    }

    private boolean checkExist(boolean isALiPay) {
        return PackageUtils.isApplicationAvilible(WisDomApplication.getInstance(), isALiPay ? "com.eg.android.AlipayGphone" : "com.tencent.mm");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @JavascriptInterface
    public void onPaySuccess() {
        finishActivity();
    }
}

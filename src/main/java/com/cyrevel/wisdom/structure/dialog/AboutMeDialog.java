/*
 * Full-screen dialog that shows an about page in a WebView. The constructor inflates the layout,
 * sets the title font and a root tap that dismisses, and configures the WebView. It then loads the
 * URL from getUrl. The WebView runs JavaScript with DOM storage, loads http and https links
 * itself, cancels on SSL errors and keeps parent views from taking its touches.
 */
package com.cyrevel.wisdom.structure.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.structure.http.request.PopParamsUtils;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.EncryptTokenUtils;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.HashMap;
import java.util.Iterator;

public class AboutMeDialog extends Dialog {
    private PercentRelativeLayout mRootView;
    private WebView webview;
    private static final String TAG = "auboutMe";

    public AboutMeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        mRootView = (PercentRelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_about_me_dialog, null);
        // -1 is MATCH_PARENT for both width and height, so the layout fills the dialog window.
        addContentView(mRootView, new PercentRelativeLayout.LayoutParams(-1, -1));
        webview = (WebView) mRootView.findViewById(R.id.webview);
        initView();
        initData();
    }

    private void initView() {
        TextView textView = (TextView) mRootView.findViewById(R.id.text_title);
        FontUtils.setFontType(textView);
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initWebview();
    }

    private void initData() {
        String url = getUrl();
        webview.loadUrl(url);
    }

    @SuppressLint("NewApi")
    private void initWebview() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded here, once; true keeps the WebView from loading
                // them a second time, and stops any other scheme.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of showing the page.
                handler.cancel();
            }
        });
        webview.setOnTouchListener((view, motionEvent) -> {
            return true;
        });
        // This listener replaces the one set just above, so only this one runs. Returning false
        // still lets the WebView handle the touch itself.
        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView mWebView = (WebView) v;
                // keep parent views from intercepting touches on the web view
                mWebView.requestDisallowInterceptTouchEvent(true);
                return false;

            }
        });
    }


    /**
     * Builds the query string from the shared request params plus operatorId. The token is
     * computed over the map before the token itself is added. Each entry is appended as
     * key=value&, in HashMap order, and the last & is cut off. For example, {operatorId=7,
     * token=t} becomes "operatorId=7&token=t" in some order. The map always holds at least these
     * two keys, so the trim never runs on an empty string. Values are appended as they are.
     */
    public String getUrl() {
        HashMap<String, String> popParams = PopParamsUtils.getPopParams();
        String userId = UserModelManger.getInstance().getUserId();
        popParams.put("operatorId", userId);
        popParams.put("token", EncryptTokenUtils.getToken(popParams));
        Iterator<String> iterator = popParams.keySet().iterator();
        String pers = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = popParams.get(key);
            pers += key + "=" + value + "&";
        }
        pers = pers.substring(0, pers.length() - 1);
        return "https://m.edu-portal.example/hyun/auth/about?" + pers;
    }
}

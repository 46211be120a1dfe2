/*
 * Hosts a single WebView screen whose start URL and title come from the launching Intent. onCreate
 * reads the extras, binds the views, configures the WebView, loads the URL and then calls the
 * onInitWebViewSuccess hook. Subclasses hook in there, in overrideUrlLoading for non-HTTP links,
 * and in finishActivity for closing. Every navigation the page starts goes through handleUrl,
 * which keeps http and https in this WebView and records lastUrl. The back key steps through
 * WebView history before closing, while the back view closes at once.
 */
package com.cyrevel.wisdom.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;

public abstract class BaseWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "webViewActivity";
    /**
     * Intent extra keys read by initData; callers put the start URL and title under them.
     */
    public static final String WEB_VIEW_URL = "url";
    public static final String WEB_VIEW_TITLE = "title";

    protected WebView mWebView;
    private String url;
    private String title;
    protected String lastUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        // Order matters: initView needs title from initData, initWebView needs mWebView from
        // initView, and loadUrl needs the client and settings installed first.
        initData();
        initView();
        initWebView();
        mWebView.loadUrl(url);
        // Runs after loadUrl has been called, so subclass setup here happens once loading has
        // already begun.
        onInitWebViewSuccess();
    }

    protected void onInitWebViewSuccess() {
    }

    private void initData() {
        url = getIntent().getStringExtra(WEB_VIEW_URL);
        title = getIntent().getStringExtra(WEB_VIEW_TITLE);
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许js交互
        // DOM storage lets pages use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; handleUrl decides
                // what happens.
                return handleUrl(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancels the load on any SSL error instead of proceeding.
                sslErrorHandler.cancel();
            }
        });

        // Stops parent views such as scroll containers from intercepting the gesture, and
        // returning false still lets the WebView handle the touch.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((WebView) view).requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private boolean handleUrl(WebView webView, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            mWebView.loadUrl(url);
            lastUrl = url;
            return true;
        }

        return overrideUrlLoading(webView, url);
    }

    /**
     * Subclass hook for non-HTTP schemes; its return value goes straight back to
     * shouldOverrideUrlLoading.
     */
    public boolean overrideUrlLoading(WebView webView, String url) {
        return true;
    }


    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        findViewById(R.id.back).setOnClickListener(this);
        // The title view is looked up by an id from the support library's R class, not the app's.
        TextView title_tv = (TextView) findViewById(android.support.v4.R.id.title);
        title_tv.setText(title);
        FontUtils.setFontType(title_tv);
    }

    @Override
    public void onClick(View view) {
        finishActivity();
    }

    /**
     * 关闭activity
     */
    protected void finishActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key either way, so the default back handling never runs; only other
        // keys reach super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                //webView 返回上一页
                mWebView.goBack();
            } else {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void loadUrl(String url) {
        // Ignores null or empty URLs, and does nothing before onCreate has bound mWebView.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mWebView != null) {
            handleUrl(mWebView, url);
        }
    }


    /**
     * Steps back one history entry if there is one and reports whether it did, without closing the
     * activity.
     */
    protected boolean back() {
        boolean canGoBack = mWebView.canGoBack();
        if (canGoBack) {
            mWebView.goBack();
        }
        return canGoBack;
    }
}

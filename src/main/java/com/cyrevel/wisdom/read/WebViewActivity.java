/*
 * Shows a web page in an embedded WebView under a title bar whose left control steps back through
 * the WebView's history or closes the screen. The URL comes from the intent extra keyed by
 * BaseWebViewActivity.WEB_VIEW_URL. JavaScript is enabled and every navigation stays inside the
 * view. A progress bar follows loading, and when the activity is destroyed the WebView is cleared,
 * detached and destroyed.
 */
package com.cyrevel.wisdom.read;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.utils.LogUtil;
import com.cyrevel.wisdom.activity.BaseWebViewActivity;
import com.cyrevel.wisdom.application.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.lefttext_arrow)
    ImageView lefttextArrow;
    @BindView(R.id.lefttext)
    TextView lefttext;
    @BindView(R.id.lefttext_view)
    LinearLayout lefttextView;
    @BindView(R.id.leftclose)
    TextView leftclose;
    @BindView(R.id.titlename)
    TextView titlename;
    @BindView(R.id.webview_progress_load)
    ProgressBar webviewProgressLoad;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.rootView)
    FrameLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        initView();

        initWebview();
    }

    private void initView() {
        // Goes back while any history remains; once none is left, the same press finishes the
        // activity.
        lefttextView.setOnClickListener((v) -> {
            if (webview.canGoBack()) {
                webview.goBack();
                // Relabels the left text and shows or hides the close button for the new history
                // state.
                setTitleLeftView();
            } else {
                finish();
            }
        });
        leftclose.setOnClickListener((v) -> finish());
    }

    /**
     * With history, the left text shows the back string and a separate close button appears.
     * Without history, the left text shows a fixed literal and the close button is hidden.
     */
    private void setTitleLeftView() {
        if (webview.canGoBack()) {
            lefttext.setText(getString(R.string.back));
            leftclose.setVisibility(View.VISIBLE);
        } else {
            lefttext.setText("关闭");
            leftclose.setVisibility(View.GONE);
        }
    }

    private void initWebview() {
        webview.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webview.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar hides, and any lower value shows it again. For example, 30 then
                // 100 then 10 gives visible, hidden, visible.
                if (progress == 100) {
                    webviewProgressLoad.setVisibility(View.GONE);
                } else {
                    if (webviewProgressLoad.getVisibility() == View.GONE) {
                        webviewProgressLoad.setVisibility(View.VISIBLE);
                    }
                }
                webviewProgressLoad.setProgress(progress);
            }
        });

        webview.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.v("onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.v("onPageFinished:" + url);

                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtil.v("shouldInterceptRequest:" + url);

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.v("shouldOverrideUrlLoading:" + url);

                // Every load, a tapped link as well as a redirect or script navigation, continues in
                // the WebView.
                return false;
            }
        });

        // The page comes in the same extra as for the app's other web screens.
        webview.loadUrl(getIntent().getStringExtra(BaseWebViewActivity.WEB_VIEW_URL));
    }

    @Override
    protected void onStop() {
        // Reloads the current page each time the activity stops; this runs before super.onStop.
        webview.reload();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Passing true clears the disk cache files as well as the in-memory cache.
        webview.clearCache(true);
        webview.clearHistory();

        // Removed from rootView before destroy(), so the view is no longer attached when it is
        // torn down.
        rootView.removeView(webview);

        webview.destroy();


        super.onDestroy();
    }
}

/*
 * Shows a web page in a WebView. The address comes from the launching intent or, failing that,
 * from a tapped Tencent XG push notification. getBundleExtras checks a "url" extra, then the "url"
 * member of a JSON "customContent" extra. If neither gives an address, onCreate asks XGPushManager
 * for the clicked result and reads the "url" member of its custom content. initView loads the page
 * only when an address was found; otherwise the WebView stays blank.
 */
package com.cyrevel.wisdom.read;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.cyrevel.wisdom.application.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播页面的详情
 */

public class LunBoWebActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.lunbo_back)
    ImageView lunboBack;
    @BindView(R.id.lunbo_webview)
    WebView lunboWebview;
    private String content;
    public static final String STR_URL = "url";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lunbo_web);
        ButterKnife.bind(this);
        content=getBundleExtras();
        // Empty content means the intent carried no usable address, so the push click result is
        // tried. A null result or invalid JSON leaves content empty.
        if (TextUtils.isEmpty(content)){
            XGPushClickedResult click = XGPushManager.onActivityStarted(this);
            if (click != null) {
                String customContent = click.getCustomContent();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(customContent);
                    content=jsonObject.getString(STR_URL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        initView();
    }
    /**
     * 获取bundle参数
     */
    private String getBundleExtras() {
        String url="";
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return url;
        // A direct "url" extra takes precedence over customContent. customContent must be a JSON
        // object with a "url" member; a parse error or a missing member returns the empty string.
        if (bundle.containsKey(STR_URL)) {
            url= bundle.getString(STR_URL);
        }else {
            if (bundle.containsKey("customContent")){
                String customContent = bundle.getString("customContent");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(customContent);
                    url=jsonObject.getString(STR_URL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }
    private void initView() {
        lunboBack.setOnClickListener(this);
        if (!TextUtils.isEmpty(content)){
            lunboWebview.getSettings().setJavaScriptEnabled(true);
            lunboWebview.getSettings().setBlockNetworkImage(false);
            lunboWebview.loadUrl(content);
            lunboWebview.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }

    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()){
            case R.id.lunbo_back:
                finish();
                break;
        }
    }

    /**
     * Clicks are passed to BaseActivity's onClickViewAnimal; onViewClick handles the back icon by
     * finishing.
     */
    @Override
    public void onClick(View v) {
        onClickViewAnimal(v);
    }
}

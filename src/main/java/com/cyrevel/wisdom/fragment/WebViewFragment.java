/*
 * Shows a fixed agreement page in a WebView, with a back control that pops the activity's fragment
 * back stack. newInstance stores aspectRatio as an argument and onCreate reads it back.
 * onCreateView binds the views before initView loads the page. Taps on the back view reach
 * onClick, which passes them to BaseFragment's onClickViewAnimal; onViewClcik, an override from
 * BaseFragment, pops the back stack for the back id.
 */
package com.cyrevel.wisdom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.application.BaseFragment;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.intro_webview)
    WebView introWebview;
    @BindView(R.id.intro_title)
    TextView introTitle;
    @BindView(R.id.intro_back)
    TextView introBack;
    @BindView(R.id.modify_psd_bg)
    FrameLayout modifyPsdBg;
    /**
     * Stays 0 unless the "aspectRatio" argument is present.
     */
    private float aspectRatio;

    public static WebViewFragment newInstance(float aspectRatio) {

        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putFloat("aspectRatio", aspectRatio);
        fragment.setArguments(args);
        return fragment;

    }

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("aspectRatio")) {
            aspectRatio = bundle.getFloat("aspectRatio");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_ attributes on the layout's root view are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_webview, null, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        introWebview.loadUrl("http://www.agreement-host.example/updir/data2/common/Agreement.html?r=1");
        // Returning true after loading the URL in the same view keeps every followed link inside
        // this WebView instead of handing it to another app.
        introWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    protected void onViewClcik(View view) {
        switch (view.getId()) {
            case R.id.intro_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    /**
     * The annotation ties taps on intro_back to this method.
     */
    @OnClick(R.id.intro_back)
    @Override
    public void onClick(View view) {
        onClickViewAnimal(view);
    }
}

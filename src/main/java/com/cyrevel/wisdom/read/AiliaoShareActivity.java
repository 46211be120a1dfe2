/*
 * Shows a share screen and sends a link to QQ, QQ zone, a WeChat chat, WeChat moments or an in-app
 * circle. onCreate reads a ShareBean whose type picks the layout and fills the share fields before
 * the views are bound. For nonzero types, a background thread also prepares thumbnail bytes. Each
 * channel reports back through its own path: TencentAuthor, ReadingSharePresenter, a Retrofit
 * callback or the WXEntryActivity listener. A successful share finishes the activity; for circle
 * types 3 and 4 this happens only after a dialog button is pressed.
 */
package com.cyrevel.wisdom.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.lornevik.utils.GsonUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.author.AuthorShareCallback;
import com.cyrevel.wisdom.author.TencentAuthor;
import com.cyrevel.wisdom.presenter.ReadingSharePresenter;
import com.cyrevel.wisdom.read.wxapi.WXEntryActivity;
import com.cyrevel.wisdom.read.wxapi.WXUtil;
import com.cyrevel.wisdom.structure.circle.bean.UploadFileBean;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.share.bean.ShareBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class AiliaoShareActivity extends BaseActivity implements AuthorShareCallback, ReadingSharePresenter.OnsSaveSendInfoLisnter
        , WXEntryActivity.OnWXSendBackListener {
    /**
     * This id is used both to create the WeChat API object and to register the app, and that
     * happens on every WeChat share.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String TAG = "ailishareActicity";
    @BindView(R.id.activity_dub_share)
    PercentFrameLayout activityDubShare;
    @BindView(R.id.dub_share_qq)
    ImageView dubShareQq;
    @BindView(R.id.dub_share_qqkj)
    ImageView dubShareQqkj;
    @BindView(R.id.dub_share_wx)
    ImageView dubShareWx;
    @BindView(R.id.dub_share_pyq)
    ImageView dubSharePyq;
    @BindView(R.id.dub_share_text)
    EditText dubShareText;
    @BindView(R.id.dub_shareto_text)
    TextView dubSharetoText;
    ImageView dubShareAiLiao;
    private TencentAuthor tencentAuthor;
    /**
     * The ShareBean's url is appended straight after the trailing question mark, so that value
     * becomes the query part of the shared link.
     */
    private String baseUrl = "https://m.reading-app.example/huiyuedu2/huibenshare/reader.html?";
    private IWXAPI api;
    private String shareUrl;
    private String bookId;
    private String bookName = "";
    private String bookIcon = "";
    private String fileUrl = "";
    private String fileType = "";
    private String recordId;
    private int type;
    /**
     * The background thread in requestImgData writes this field, and shareWebPage assigns it again
     * in both branches before every WeChat send.
     */
    private byte[] imageData;
    private ReadingSharePresenter readingSharePresenter;
    private RetrofitService retrofit;
    private String shareText="";


    /**
     * A new IWXAPI is created on each call, and the method returns whether registering the app id
     * succeeded.
     */
    private boolean regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        return api.registerApp(APP_ID);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData calls setContentView, so it must run before ButterKnife.bind. Binding first
        // would find none of the annotated views.
        getData();
        ButterKnife.bind(this);
        initView();
        // This registers for WeChat share results; onDestroy unregisters it.
        WXEntryActivity.registerListener(this);
        retrofit = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    private void getData() {
        // A ShareBean must be present under the key shareBean. Without it, getType throws a
        // NullPointerException.
        ShareBean shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        type = shareBean.getType();

        // Type 0 shares the fixed home page with its own layout. The book fields keep their
        // defaults: bookId and recordId stay null, and fileUrl and shareText stay empty.
        if (type == 0) {
            setContentView(R.layout.activity_dub_share_app);
            shareUrl = "https://m.reading-app.example/huiyuedu2/index.html";
        } else {
            setContentView(R.layout.activity_dub_share);
            shareUrl = baseUrl + shareBean.getUrl();
            bookId = shareBean.getBookId();
            bookName = shareBean.getBookName();
            bookIcon = shareBean.getBookIcon();
            fileUrl = shareBean.getFileUrl();
            fileType = shareBean.getFileType();
            recordId = shareBean.getRecordId();
            shareText = shareBean.getShareText();

            requestImgData();
        }
    }

    private void requestImgData() {
        // On a new thread, getHtmlByteArray is given fileUrl when it is non-empty. If fileUrl is
        // empty or that call yields null, the app icon is scaled to 300 by 300 and encoded
        // instead.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(fileUrl)) {
                    imageData = WXUtil.getHtmlByteArray(fileUrl);
                }
                if (imageData == null) {
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                    bmp.recycle();
                    imageData = WXUtil.bmpToByteArray(thumbBmp, true);
                }
            }
        }.start();
    }

    private void initView() {
        dubShareText.setText(shareText);
        // This view is looked up by hand and null-checked, so a layout without dub_share_peiyin
        // skips this whole block.
        dubShareAiLiao = (ImageView) findViewById(R.id.dub_share_peiyin);
        if (dubShareAiLiao != null) {

            // Type 4 and type 3 each get their own icon, and every other type uses the default
            // circle icon.
            if (type == 4) {
                dubShareAiLiao.setImageResource(R.drawable.dub_share_peiyin);
            } else if (type == 3) {
                dubShareAiLiao.setImageResource(R.drawable.icon_share_yuanchuang);
            } else {
                dubShareAiLiao.setImageResource(R.drawable.ailiao_share);
            }
            dubShareAiLiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text stops the circle share with a prompt, and shareToAiLiaoCircle
                    // checks for empty text again.
                    if (TextUtils.isEmpty(dubShareText.getText().toString())) {
                        CommonUtils.showShortToast(AiliaoShareActivity.this, "说点什么吧");
                    } else {
                        shareToAiLiaoCircle();
                    }

                }
            });
        }
        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        dubSharetoText.setTypeface(typeFace);
        tencentAuthor = new TencentAuthor(this, this);

        // The QQ and WeChat buttons are shown only in the package com.cyrevel.wisdom.read.
        if (!"com.cyrevel.wisdom.read".equals(PackageUtils.getPackageName())) {
            dubShareQq.setVisibility(View.GONE);
            dubShareQqkj.setVisibility(View.GONE);
            dubShareWx.setVisibility(View.GONE);
            dubSharePyq.setVisibility(View.GONE);
        }

    }

    /**
     * A tap on the root layout activity_dub_share also arrives here, and onViewClick then closes
     * the screen.
     */
    @OnClick({R.id.dub_share_qq, R.id.dub_share_qqkj, R.id.dub_share_wx
            , R.id.dub_share_pyq, R.id.activity_dub_share})
    public void onClick(View view) {
        onViewClick(view);
    }

    @Override
    protected void onViewClick(View view) {
        if (type == 3) {
        }
        if (view.getId() == R.id.activity_dub_share) {
            finish();
            return;
        }
        // When the text box is empty, a fixed message with the app name is used instead; circle
        // sharing refuses empty text.
        String s = dubShareText.getText().toString();
        if (TextUtils.isEmpty(dubShareText.getText().toString())) {
            s = "我正在" + PackageUtils.getAppName() + "读绘本哦，你也来看看吧！在线有声绘本，陪伴您每一天阅读好时光！";
        }
        switch (view.getId()) {

            case R.id.dub_share_qq:
                // A QQ share needs either the phone QQ package or the HD QQ package installed. The
                // QQ zone button has no such check.
                if (!com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mobileqq")
                        && !com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.minihd.qq")) {
                    ToastUtils.show("还没有安装QQ呢");
                    return;
                }
                shareToQQ(s, shareUrl, bookIcon);
                break;
            case R.id.dub_share_qqkj:
                shareToQQzone(s, shareUrl, bookIcon);
                break;
            case R.id.dub_share_wx:
                if (!com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                    ToastUtils.show("还没有安装微信呢");
                    return;
                }
                shareToWX(s, bookIcon);
                break;
            case R.id.dub_share_pyq:
                if (!com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                    ToastUtils.show("还没有安装微信呢");
                    return;
                }
                shareToWXCircle(s, bookIcon);
                break;
            default:
                break;
        }
    }

    private void shareToAiLiaoCircle() {
        String userId = UserModelManger.getInstance().getUserId();
        String shareMsg = dubShareText.getText().toString();
        if (TextUtils.isEmpty(shareMsg)) {
            CommonUtils.showShortToast(AiliaoShareActivity.this, "你还什么都没说哦！");
        } else {
            // The presenter is created on first use and reused on later taps.
            if (readingSharePresenter == null) {
                readingSharePresenter = new ReadingSharePresenter(this);
            }
            // Type 3 posts a one-item file list, as JSON, to circle 32322. Type 4 posts the record
            // id and the file URL to circle 32320. Other types go through ReadingSharePresenter,
            // whose reply comes back to onSuccess or onFailed.
            if (type == 3) {
                List<UploadFileBean> list = new ArrayList<>();
                list.add(new UploadFileBean(fileType, fileUrl));
                String fileJson = GsonUtils.objectToJson(list);
                retrofit.sendToCircle(userId, userId,"32322","","",fileJson,shareMsg).enqueue(getCallback());
            } else if (type == 4) {
                retrofit.sendToCircle(userId, userId,"32320","record",recordId,fileUrl,shareMsg).enqueue(getCallback());
            } else {
                readingSharePresenter.setOnsSaveSendInfoLisnter(this);
                readingSharePresenter.shareToAiliao(getUserModule().getUserId(),shareMsg,bookId);
            }
        }
    }

    private Callback<BaseResponse> getCallback() {
        return new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse msg) {
                // Types 3 and 4 show a dialog, and either button finishes the activity. The
                // positive button first opens HbCircleModuleActivity on the same circle id that
                // was posted to. Other types finish at once; the success toast follows in both
                // cases.
                if(type==3||type==4){
                    new EnsureDialog(AiliaoShareActivity.this, "作品已经分享朋友圈啦",
                            "留在这里", "前往圈子", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Intent intent = new Intent(AiliaoShareActivity.this, HbCircleModuleActivity.class);
                                // Only types 3 and 4 reach this point, so this choice matches the
                                // circle id that sendToCircle used.
                                intent.putExtra("circleId", type == 3 ? "32322" : "32320");
                                startActivity(intent);
                            }
                            finish();
                        }
                    }).show();
                }else{
                    finish();
                }
                ToastUtils.show("分享成功");
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                CommonUtils.showShortToast(AiliaoShareActivity.this, errMsg);
            }
        };
    }


    private void shareToWXCircle(String s, String bookImgUrl) {
        shareWebPage("circle", s, bookImgUrl);
    }

    private void shareToWX(String s, String bookImgUrl) {
        shareWebPage("", s, bookImgUrl);
    }

    /**
     * A local thumbnail for fileUrl is used only when imgUrl is non-empty and that file exists. It
     * falls back to the app icon if decoding returns null. Either way the bitmap is scaled to 300
     * by 300 and turned into bytes by bitmap2Bytes with a 32 * 1024 argument.
     */
    public void shareWebPage(String flag, String text, String imgUrl) {
        regToWx();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = PackageUtils.getAppName() + bookName;
        msg.description = text;
        Bitmap bmp;
        Bitmap thumbBmp;
        String localThumb = FileUtils.getThumb(fileUrl);

        if (!TextUtils.isEmpty(imgUrl) && new File(localThumb).exists()) {
            bmp = BitmapFactory.decodeFile(localThumb);
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
            }
            thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
            bmp.recycle();
            imageData = WXUtil.bitmap2Bytes(thumbBmp, 32 * 1024);
        } else {
            bmp = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
            thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
            bmp.recycle();
            imageData = WXUtil.bitmap2Bytes(thumbBmp, 32 * 1024);
        }
        msg.thumbData = imageData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // An empty flag sends to a chat session. Any other flag, such as "circle", posts to the
        // timeline.
        req.scene = flag.isEmpty() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        boolean result = api.sendReq(req);
        Log.i("tesstt", "shareWebPage: " + result);
    }

    /**
     * Appends the current time in milliseconds to type, giving "webpage" followed by those digits.
     * An empty type gives just the digits.
     */
    private String buildTransaction(final String type) {
        return ("".equals(type)) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * For QQ zone the icon is set on TencentAuthor before sharing, whereas for QQ it is passed as
     * an argument.
     */
    private void shareToQQzone(String text, String shareUrl, String bookImgUrl) {
        tencentAuthor.setBookIcon(bookImgUrl);
        tencentAuthor.onShareApplicationToQzone(text, shareUrl);
    }

    private void shareToQQ(String text, String shareUrl, String bookImgUrl) {
        tencentAuthor.onShareApplicationToQQ(text, bookName, shareUrl, bookImgUrl);
    }

    /**
     * ReadingSharePresenter calls this after a share of the default type to the circle.
     */
    @Override
    public void onSuccess(String objectString) {
        ToastUtils.show("分享成功");
        finish();
    }

    @Override
    public void onFailed(String objectString) {
        CommonUtils.showShortToast(AiliaoShareActivity.this, objectString);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to TencentAuthor so that a QQ share can report back through
        // onShareSuccess.
        if (tencentAuthor != null) {
            tencentAuthor.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A TencentAuthor success closes the screen; an error leaves it open.
     */
    @Override
    public void onShareSuccess() {
        finish();
    }

    @Override
    public void onShareError(String errorMsg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXEntryActivity.unRegisterListener();
    }

    /**
     * Only error code 0 closes the screen; any other code leaves it open.
     */
    @Override
    public void onWXShareResult(int errorCode) {
        if (errorCode == 0) {
            finish();
        }
    }
}

/*
 * Lets the user share a recorded dub of a picture book, either to the in-app circle or through QQ,
 * QQ Zone, WeChat friends or WeChat Moments. A click debounced by canClick picks a share type and
 * starts uploadHuibenRecord, which sends every file in recordDir through QiNiuManger. Each upload
 * reports to onUploadSuccess, and once all have arrived saveUserRecord posts the URL list with
 * page numbers through BookRecordPresenter. The presenter answers in onRecordUploadSuccess with a
 * recordId, which builds the share URL and is dispatched on the stored shareType. The WeChat and
 * QQ SDK results come back through onWXShareResult, onShareSuccess and onShareError, which close
 * the screen.
 */
package com.cyrevel.wisdom.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.author.AuthorShareCallback;
import com.cyrevel.wisdom.author.TencentAuthor;
import com.cyrevel.wisdom.presenter.BookRecordPresenter;
import com.cyrevel.wisdom.read.wxapi.WXEntryActivity;
import com.cyrevel.wisdom.read.wxapi.WXUtil;
import com.cyrevel.wisdom.structure.dialog.EnsureDialog;
import com.cyrevel.wisdom.structure.qiniu.QiNiuManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;
import com.zhy.android.percent.support.PercentFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DubShareActivity extends BaseActivity implements AuthorShareCallback, BookRecordPresenter.OnSendInfoListner, BookRecordPresenter.OnUploadRecordListener, WXEntryActivity.OnWXSendBackListener, QiNiuManger.UploadListener {

    private TencentAuthor tencentAuthor;
    @BindView(R.id.dub_shareto_text)
    TextView dubSharetoText;
    @BindView(R.id.dub_share_peiyin)
    ImageView dubSharePeiyin;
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
    @BindView(R.id.activity_dub_share)
    PercentFrameLayout activityDubShare;

    /**
     * Intent extras read in initView; recordDir must name a directory of recordings for uploading
     * to start.
     */
    private String userId;
    private String recordDir;
    private String boookId;
    /**
     * Remote URLs in the order their uploads finished; its size reaching recordCount is the signal
     * that all files are uploaded.
     */
    private List<String> recordUrlList = new ArrayList<>();

    private MaterialDialog dialog;
    private int recordCount;
    private int recordScore;
    /**
     * Local file path to page number from getIndex; indexNetUrl maps each uploaded URL back to its
     * path so saveUserRecord can chain the two maps.
     */
    private HashMap<String, Integer> indexHashMap = new HashMap<>();
    private HashMap<String, String> indexNetUrl = new HashMap<>();
    /**
     * Base share link; onRecordUploadSuccess appends bookId and recordId as query parameters.
     */
    private String shareUrl="https://m.dubshare.example/huiyuedu2/huibenshare/reader.html?";

    private String bookIcon;
    private String bookImgUrl;
    private String bookName;
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Called at the start of every WeChat share, so the API object is rebuilt and registered each
     * time.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
    }

    @BindView(R.id.score_lin)
    LinearLayout mLLScore;
    @BindView(R.id.score)
    TextView mTVScore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreen();
        setContentView(R.layout.activity_dub_share);
        ButterKnife.bind(this);
        initView();
        // Registers for WeChat send results that arrive in onWXShareResult; onDestroy removes the
        // registration.
        WXEntryActivity.registerListener(this);
    }

    private void initScreen() {
        // The orientation is set before setContentView; a missing extra defaults to landscape.
        boolean isLandscape = getIntent().getBooleanExtra("isLandscape", true);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        Intent intent = getIntent();
        recordDir = intent.getStringExtra("recordDir");
        boookId = intent.getStringExtra("bookId");
        recordScore = intent.getIntExtra("recordScore", 0);
        userId = intent.getStringExtra("userId");
        bookIcon = intent.getStringExtra("bookIcon");
        bookName = intent.getStringExtra("bookName");
        bookImgUrl = intent.getStringExtra("bookImgUrl");

        // A score of zero or less, including a missing extra, hides the score row.
        if (recordScore <= 0) {
            mLLScore.setVisibility(View.GONE);
        } else {
            FontUtils.setFontType(mTVScore);
            mLLScore.setVisibility(View.VISIBLE);
            mTVScore.setText(recordScore + "分");
        }

        // bookName is turned into a title suffix here, e.g. "Cat" becomes "-Cat", so shareWebPage
        // and shareToQQ can append it directly; an empty name adds nothing.
        if (TextUtils.isEmpty(bookName)) {
            bookName = "";
        } else {
            bookName = "-" + bookName;
        }

        Typeface typeFace = WisDomApplication.getInstance().getTypeface();
        dubSharetoText.setTypeface(typeFace);

        tencentAuthor = new TencentAuthor(this, this);

        // The QQ, QQ Zone, WeChat and Moments buttons stay visible only when the running package
        // name equals this string; the circle share button is never hidden.
        if (!"com.cyrevel.wisdom.read".equals(PackageUtils.getPackageName())) {
            dubShareQq.setVisibility(View.GONE);
            dubShareQqkj.setVisibility(View.GONE);
            dubShareWx.setVisibility(View.GONE);
            dubSharePyq.setVisibility(View.GONE);
        }
    }

    private byte[] imageData;

    /**
     * Fills imageData on a background thread, first from bookImgUrl and then, if that gives null,
     * from the app icon scaled to 300x300.
     */
    private void requestImgData() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (!TextUtils.isEmpty(bookImgUrl)) {
                    imageData = WXUtil.getHtmlByteArray(bookImgUrl);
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

    private int shareType;
    private static final int SHARE_PEI_YIN = 0;
    private static final int SHARE_QQ = 1;
    private static final int SHARE_QQ_QZON = 2;
    private static final int SHARE_WX = 3;
    private static final int SHARE_WX_CIRCLE = 4;//微信朋友圈

    /**
     * Cleared on each accepted click and set again by handler 500 ms later, so repeated taps
     * within that window are ignored.
     */
    private boolean canClick = true;
    String comment;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    @OnClick({R.id.dub_share_peiyin, R.id.dub_share_qq, R.id.dub_share_qqkj, R.id.dub_share_wx, R.id.dub_share_pyq, R.id.activity_dub_share})
    public void onClick(View view) {
        if (canClick) {
            canClick = false;
            // Removing a pending message first restarts the 500 ms window rather than stacking a
            // second message.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 500);
            // Tapping the root layout, outside the share controls, closes the screen.
            if (view.getId() == R.id.activity_dub_share) {
                finish();
            } else {
                comment = dubShareText.getText().toString();
                // An empty comment blocks only the circle share; the external shares fall back to
                // a default promotional text.
                if (TextUtils.isEmpty(comment)) {
                    if (view.getId() == R.id.dub_share_peiyin) {
                        ToastUtils.show("你还没有输入分享内容呢");
                        return;
                    }
                    comment = "我正在" + getResources().getString(R.string.app_name) + "读绘本哦，你也来看看吧！在线有声绘本，陪伴您每一天阅读好时光！";
                }

                switch (view.getId()) {
                    case R.id.dub_share_peiyin:
                        shareType = SHARE_PEI_YIN;
                        break;
                    case R.id.dub_share_qq:
                        shareType = SHARE_QQ;
                        // QQ counts as installed if either of the two QQ package names is present;
                        // QQ Zone has no such check.
                        if (!com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mobileqq") && !com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.minihd.qq")) {
                            ToastUtils.show("还没有安装QQ呢");
                            return;
                        }
                        break;
                    case R.id.dub_share_qqkj:
                        shareType = SHARE_QQ_QZON;
                        break;
                    case R.id.dub_share_wx:
                        shareType = SHARE_WX;
                        if (!com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                            ToastUtils.show("还没有安装微信呢");
                            return;
                        }
                        break;
                    case R.id.dub_share_pyq:
                        shareType = SHARE_WX_CIRCLE;
                        if (!com.lornevik.utils.PackageUtils.isApplicationAvilible(this, "com.tencent.mm")) {
                            ToastUtils.show("还没有安装微信呢");
                            return;
                        }
                        break;
                }
                // Reached only after every check passes; an early return above leaves canClick to
                // be restored by handler.
                uploadHuibenRecord();
            }

        }

    }

    private void uploadHuibenRecord() {
        // Nothing happens, and no dialog is shown, if recordDir is missing or cannot be listed.
        File fileDir = new File(recordDir);
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            if (files != null) {
                // recordCount fixes how many onUploadSuccess calls must arrive before
                // saveUserRecord runs.
                recordCount = files.length;
                // The three collections are cleared so a second share attempt does not mix in URLs
                // from an earlier one.
                recordUrlList.clear();
                indexNetUrl.clear();
                indexHashMap.clear();
                String[] list = fileDir.list();
                dialog = new MaterialDialog.Builder(this)
                        .title("上传文件")
                        .content("配音上传中，请稍后...")
                        .titleColor(Color.parseColor("#000000"))
                        .contentColor(Color.parseColor("#000000"))
                        .progress(true, 0)
                        .progressIndeterminateStyle(true)
                        .show();
                // The progress dialog cannot be dismissed by the user; only the final
                // onUploadSuccess or onUploadError closes it.
                dialog.setCancelable(false);
                for (int i = 0; i < recordCount; i++) {
                    String filePath = recordDir + File.separator + list[i];
                    // Uploads are started in a loop and finish asynchronously in any order, which
                    // is why results are matched by path rather than by position.
                    QiNiuManger.getInstance().uploadFile(recordDir + File.separator + list[i], this);
                    indexHashMap.put(filePath, getIndex(filePath));
                }
            }
        }
    }

    /**
     * Derives a page number from the file name: the last path segment minus its final 4
     * characters, then everything after the first 6, plus one. For example "/x/record3.mp3" gives
     * "record3", then "3", so the result is 4. Any failure, such as a name shorter than 6
     * characters or a non-numeric part, is caught and yields 0.
     */
    private Integer getIndex(String filePath) {
        int i = 0;
        try {
            String[] records = filePath.split("/");
            String record = records[records.length - 1];
            String temp = record.substring(0,record.length()-4);
            String substring = temp.substring(6, temp.length());
            i = Integer.parseInt(substring)+1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }


    private void shareToWXCircle(String comment, String shareUrl) {
        this.shareWebPage("circle", comment, shareUrl);// "circle":分享到朋友圈
    }

    private void shareToWX(String comment, String shareUrl) {
        this.shareWebPage("", comment, shareUrl);// "":分享给微信好友
    }

    // type:(空串 分享给微信好友; 其他 如 circle 分享到朋友圈)
    public void shareWebPage(String type, String comment, String shareUrl) {
        // The thumbnail is rebuilt here from a local cached copy of bookImgUrl, overwriting
        // anything requestImgData stored.
        regToWx();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;  // 网页连接地址
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = PackageUtils.getAppName() + bookName; // 网页标题
        msg.description = comment; // 网页描述

        Bitmap bmp;

        String localThumb = FileUtils.getThumb(bookImgUrl);

        // The app icon is used when there is no book image URL or its cached file is absent; a
        // cached file that fails to decode also falls back to the icon.
        if (TextUtils.isEmpty(bookImgUrl) || !new File(localThumb).exists()) {
            bmp = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
            bmp.recycle();
            // Both branches scale to 300x300 and pass 32 * 1024 = 32768 as the size argument of
            // bitmap2Bytes.
            imageData = WXUtil.bitmap2Bytes(thumbBmp, 32 * 1024);
        } else {
            bmp = BitmapFactory.decodeFile(localThumb);
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), PackageUtils.getAppIcon());
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
            bmp.recycle();
            imageData = WXUtil.bitmap2Bytes(thumbBmp, 32 * 1024);
        }

        msg.thumbData = imageData;   // 设置缩略图

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // An empty type sends to a WeChat chat session; any other value, such as "circle", posts
        // to Moments.
        req.scene = type.isEmpty() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
        // The screen closes straight after the request is handed to WeChat, so a later
        // onWXShareResult may find it already finishing.
        finish();
    }

    private String buildTransaction(String type) {
        // "webpage" gives e.g. "webpage1700000000000", while an empty type gives only the
        // millisecond count; the time stamp keeps transactions distinct.
        return "".equals(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToQQzone(String comment, String shareUrl) {
        tencentAuthor.setBookIcon(bookIcon);
        tencentAuthor.onShareApplicationToQzone(comment, shareUrl);
    }

    private void shareToQQ(String comment, String shareUrl) {
        tencentAuthor.onShareApplicationToQQ(comment, bookName, shareUrl, bookImgUrl);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results so the Tencent SDK can deliver QQ and QQ Zone share outcomes to
        // onShareSuccess or onShareError.
        if (tencentAuthor != null) {
            tencentAuthor.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUploadSuccess(String filePath, String key, String url) {
        recordUrlList.add(url);
        indexNetUrl.put(url, filePath);
        // Only the upload that brings the count to recordCount continues; if any upload fails this
        // total is never reached and no record is saved.
        if (recordUrlList.size() == recordCount) {
            dialog.dismiss();
            saveUserRecord();
        }
    }

    BookRecordPresenter bookRecordPresenter = null;

    private void saveUserRecord() {
        if (bookRecordPresenter == null) {
            // The presenter is created once and reused across retries; the listener is set again
            // on every call.
            bookRecordPresenter = new BookRecordPresenter(this);
        }
        bookRecordPresenter.setOnSendInfoListner(this);
        JSONArray arrary = new JSONArray();
        JSONObject subObject;
        try {
            for (int i = 0; i < recordUrlList.size(); i++) {
                String s = recordUrlList.get(i);
                subObject = new JSONObject();
                // pageNo comes from URL to local path via indexNetUrl, then path to page via
                // indexHashMap; a URL missing from either map gives a null page number.
                subObject.put("pageNo", indexHashMap.get(indexNetUrl.get(s)));
                subObject.put("recordUrl", s);
                arrary.put(subObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String recordContent = arrary.toString();
        String reordDesc = "";
        // The text is read again from the field, so a default comment substituted in onClick is
        // not what gets saved here.
        String shareWord = dubShareText.getText().toString();
        // The presenter replies through onRecordUploadSuccess, the OnUploadRecordListener this
        // activity implements.
        bookRecordPresenter.commit(userId, boookId, recordContent, reordDesc, recordScore, shareWord, this);
    }

    @Override
    public void sendSucess(String code, String message, JSONObject jsonObject) {

        // Switched to the UI thread because the dialog cannot be built from the presenter's
        // callback thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new EnsureDialog(DubShareActivity.this, "配音作品已经分享朋友圈啦", "留在这里", "前往圈子", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button opens the circle screen; either button finishes
                        // this activity.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(DubShareActivity.this, HbCircleModuleActivity.class);
                            String tag = "32320";
                            intent.putExtra("circleId", tag);
                            startActivity(intent);
                        }
                        finish();
                    }
                }).show();

            }
        });

    }

    @Override
    public void sendFail(String cod, String message, JSONObject jsonObject) {
        // A failed circle share closes the screen and shows the server message as a toast.
        finish();
        CommonUtils.showShortToast(DubShareActivity.this, message);
    }

    @Override
    public void onRecordUploadSuccess(String resultCode, String message, String recordId) {
        // Built from the field of the same name plus bookId and the recordId returned by the
        // server.
        String shareUrl = this.shareUrl+"bookId="+boookId+"&recordId="+recordId;

        switch (shareType) {
            case SHARE_PEI_YIN:
                // The circle share goes back through the presenter, whose outcome arrives in
                // sendSucess or sendFail.
                bookRecordPresenter.shareToCircle(recordId);
                break;
            case SHARE_QQ:
                shareToQQ(comment, shareUrl);
                break;
            case SHARE_QQ_QZON:
                // Unlike the other external shares, QQ Zone leaves the screen open until
                // onShareSuccess finishes it.
                shareToQQzone(comment, shareUrl);
                break;
            case SHARE_WX:
                shareToWX(comment, shareUrl);
                break;
            case SHARE_WX_CIRCLE:
                shareToWXCircle(comment, shareUrl);
                break;
        }
    }

    @Override
    public void onUploading(double percent) {

    }

    @Override
    public void onUploadError(String filePath, String errMsg) {
        // A failure with an empty path is ignored, keeping the progress dialog open.
        if (!TextUtils.isEmpty(filePath)) {
            CommonUtils.showShortToast(DubShareActivity.this, "上传失败:" + errMsg);
            dialog.dismiss();
        }
    }

    @Override
    public void onUploadStart(String filePath) {

    }

    @Override
    public void onWXShareResult(int errorCode) {
        // 0: share succeeded
        if (errorCode == 0) {
            // Any non-zero code leaves the screen open so the user can try again.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener set in onCreate so WeChat results are not delivered to a
        // destroyed activity.
        WXEntryActivity.unRegisterListener();
    }

    @Override
    public void onShareSuccess() {
        // Called by TencentAuthor when a QQ or QQ Zone share completes; errors only show a toast
        // and keep the screen open.
        ToastUtils.show("分享成功");
        finish();
    }

    @Override
    public void onShareError(String errorMsg) {
        CommonUtils.showShortToast(this, errorMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Sends web-page shares to WeChat or QQ through the Tencent SDKs, reached as a lazily created
 * singleton bound to the application context. shareWX checks that WeChat is installed and
 * registers the app on first use. It then builds a webpage message with a 300x300 thumbnail from a
 * local image or the app icon, and picks the scene from the type. shareQQ checks for either QQ
 * package, creates the Tencent instance on first use and fills a share bundle. It may write a
 * resource image to the cache so QQ receives a local file. Activity results reach the Tencent
 * instance through onQQResult.
 */
package com.cyrevel.wisdom.structure.manger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lornevik.utils.ImageUtils;
import com.lornevik.utils.PackageUtils;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.read.wxapi.WXUtil;

import java.io.File;

public class ShareManger {
    /**
     * shareWX looks only at whether type is empty: WX_TYPE_FRIEND (empty) gives scene 0, and any
     * non-empty string such as WX_TYPE_CIRCLE gives scene 1.
     */
    public static final String WX_TYPE_CIRCLE = "circle";
    public static final String WX_TYPE_FRIEND = "";
    /**
     * Of the QQ types, only QQ_TYPE_ZONE changes the request, by adding the cflag extra.
     */
    public static final String QQ_TYPE_FRIEND = "qq";
    public static final String QQ_TYPE_ZONE = "zone";
    /**
     * Passing 0 as shareRes makes shareQQ use the app login icon, because 0 passes the >= 0 check
     * and is then replaced by the <= 0 check.
     */
    public static final int QQ_SHARE_APP_ICON = 0;

    private Context context;
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String TAG = "shareManger";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ShareManger shareManger;

    private ShareManger() {
        if (context == null) {
            context = WisDomApplication.getInstance().getApplicationContext();
        }
    }

    public static ShareManger getInstance() {
        if (shareManger == null) {
            shareManger = new ShareManger();
        }
        return shareManger;
    }

    /**
     * On first use this creates the WeChat API and registers the app id. If registration fails,
     * the API is dropped so the next call tries again. Once an API exists, later calls return true
     * without registering again.
     */
    private boolean regToWx() {
        boolean registered = true;
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
            registered = iwxapi.registerApp("YOUR_WX_APP_ID");
        }
        if (!registered) {
            iwxapi = null;
        }
        return registered;
    }

    /**
     * Non-null only after a successful registration in regToWx.
     */
    private IWXAPI iwxapi;

    /**
     * 分享到微信
     */
    public void shareWX(final String type, final String title, final String description, final String shareUrl, final String imgUrl, final String imgPath) {
        // WeChat's package must be installed; otherwise a toast is shown and nothing is sent.
        if (!PackageUtils.isApplicationAvilible(context, "com.tencent.mm")) {
            ToastUtils.show("还没有安装微信呢");
        } else if (!regToWx()) {
            ToastUtils.show("微信启动失败");
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            byte[] thumb;
            // The local file is used only when imgUrl is non-empty and imgPath exists. A file that
            // fails to decode falls back to the app icon.
            if (!TextUtils.isEmpty(imgUrl) && new File(imgPath).exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                if (bmp == null) {
                    bmp = BitmapFactory.decodeResource(context.getResources(), com.cyrevel.wisdom.structure.utils.PackageUtils.getAppIcon());
                }
                // The thumbnail is scaled to 300x300 before the source bitmap is recycled, then
                // passed to bitmap2Bytes with 32 * 1024 (32768).
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                bmp.recycle();
                thumb = WXUtil.bitmap2Bytes(thumbBmp, 32 * 1024);
            } else {
                int resId = com.cyrevel.wisdom.structure.utils.PackageUtils.getAppIcon();
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 300, 300, true);
                bmp.recycle();
                thumb = WXUtil.bitmap2Bytes(thumbBmp, 32 * 1024);
            }
            msg.thumbData = thumb;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time in milliseconds gives successive requests distinct
            // transaction tags.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // type must be non-null here, since isEmpty is called on it directly.
            req.scene = type.isEmpty() ? 0 : 1;
            boolean result = iwxapi.sendReq(req);
            // A false return from sendReq only shows a toast; nothing is retried.
            if (!result) ToastUtils.show("微信调用失败");

        }
    }

    /**
     * Stays null until registerToQQ runs on the first QQ share; onQQResult checks for this.
     */
    private Tencent tencent;

    private void registerToQQ() {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, context);
        }
    }

    /**
     * 分享到qq
     */
    public void shareQQ(Activity activity, String type, String title, String description, String shareUrl, String imgUrl, String imgPath, int shareRes, String fileName) {
        // Either the standard QQ package or the HD QQ package passes this check.
        if (!PackageUtils.isApplicationAvilible(context, "com.tencent.mobileqq") && !PackageUtils.isApplicationAvilible(context, "com.tencent.minihd.qq")) {
            ToastUtils.show("还没有安装QQ呢");
        } else {
            registerToQQ();
            Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", shareUrl);
            // The app name comes from the project's own PackageUtils, not the lornevik
            // PackageUtils used for the install checks.
            params.putString("appName", com.cyrevel.wisdom.structure.utils.PackageUtils.getAppName());

            // Only the zone type adds cflag; any other type, including null, leaves it unset.
            if (TextUtils.equals(type, QQ_TYPE_ZONE)) params.putInt("cflag", 1);
            if (!TextUtils.isEmpty(imgUrl)) params.putString("imageUrl", imgUrl);
            // a resource image is used when requested or when the local image file is missing
            if ((shareRes >= 0 || (!TextUtils.isEmpty(imgPath) && !new File(imgPath).exists()))) {
                // Trace: shareRes -1 with a missing imgPath file enters the block and, since -1 <=
                // 0, switches to the login icon and the app name. shareRes 0 does the same. A
                // positive resource id is kept together with the caller's fileName.
                if (shareRes <= 0) {
                    shareRes = com.cyrevel.wisdom.structure.utils.PackageUtils.getAppLoginIcon();
                    fileName = com.cyrevel.wisdom.structure.utils.PackageUtils.getAppName();
                }
                // The cache file is keyed only by the MD5 of fileName, so later shares with the
                // same fileName reuse the PNG already written.
                String imgNewPath = FileUtils.getSDCache(2) + "/" + MD5Util.getMD5Code(fileName);
                File file = new File(imgNewPath);
                // The resource is decoded and saved as PNG only when no cached file exists yet.
                if (!file.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareRes);
                    ImageUtils.saveBitmap(imgNewPath, bitmap, Bitmap.CompressFormat.PNG, 90);
                }
                // The cached file replaces whatever imgPath the caller passed.
                imgPath = imgNewPath;
            }
            // The remaining path is either the caller's existing file or the cached resource
            // image; imageLocalUrl is added only when one is left.
            if (!TextUtils.isEmpty(imgPath))
                params.putString("imageLocalUrl", imgPath);
            // Outcomes go to a listener from getQQShareListener, which only shows toasts.
            tencent.shareToQQ(activity, params, getQQShareListener());
        }
    }

    /**
     * Empty imgPath, shareRes -1 and empty fileName skip the resource-image block, so only
     * imageUrl, if given, is sent as the picture.
     */
    public void shareQQ(Activity activity, String type, String title, String description, String shareUrl, String imgUrl) {
        shareQQ(activity, type, title, description, shareUrl, imgUrl, "", -1, "");
    }

    /**
     * A fresh listener is built for each share; success, error and cancel each show their own
     * toast.
     */
    private IUiListener getQQShareListener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("分享取消");
            }
        };
    }

    /**
     * Does nothing if no QQ share has created the Tencent instance yet.
     */
    public void onQQResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
    }
}

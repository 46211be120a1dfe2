/*
 * Implements QQ login and sharing through the Tencent SDK. login either starts the SDK login with
 * this object as listener or, when a session is still valid, reports the stored token and open id
 * at once. The login result arrives in onComplete, is checked, and is handed to doComplete, which
 * stores the token on the SDK and calls authorCallBack. Share methods build a Bundle of title,
 * summary, target URL, app name and optional image, and report through a UiShareBack. The host
 * activity must forward its results to onActivityResult so the SDK can deliver them to the
 * matching listener.
 */
package com.cyrevel.wisdom.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.LogUtil;
import com.cyrevel.utils.NetWorkUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class TencentAuthor extends BaseAuthor implements IUiListener {

    private final String APP_ID = "YOUR_QQ_APP_ID";

    private Tencent tencent;
    private Activity activity;
    private String bookIcon;

    public TencentAuthor(Activity context, AuthorShareCallback authorCallBack) {
        super(context, authorCallBack);
        // Only this constructor keeps the Activity that doShareToQQ and doShareToQzone pass to the
        // SDK.
        activity = context;
        tencent = Tencent.createInstance(APP_ID, context);
    }

    public TencentAuthor(Context context, AuthorCallBack authorCallBack) {
        super(context, authorCallBack);
        tencent = Tencent.createInstance(APP_ID, context);
    }


    @Override
    public void login() {
        // Set before the network check, so it is true even when login returns early without
        // network.
        isLogin = true;
        if (!NetWorkUtils.isAvailable(context)) {
            CommonUtils.showShortToast(context, "没有网络，请检查您的网络设置");
            return;
        }
        // With a valid session no login screen is shown; the existing token and open id go
        // straight to authorCallBack, if one was given.
        if (!tencent.isSessionValid()) {
            //全局监听
            tencent.login((Activity) context, "get_user_info", this);
            LogUtil.v(TAG, "登录");
        } else if (authorCallBack != null) {
            authorCallBack.authorCallBack(2, tencent.getAccessToken(), tencent.getOpenId());
        }
    }


    @Override
    public void logout() {
        // Logout is sent only while a session is valid; otherwise the call does nothing.
        if (tencent.isSessionValid()) {
            //注销操作
            LogUtil.v(TAG, "注销登录");
            tencent.logout(context);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isLogin = true;
        // Results with codes 11101 and 10102 go to this object's login listener, and 10103 and
        // 10104 go to a new share listener; any other code is ignored.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        } else if (requestCode == 10103) {
            tencent.onActivityResultData(requestCode, resultCode, data, new UiShareBack());
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new UiShareBack());
        }
    }


    /**
     * 分享本软件到QQ
     */
    public void onShareApplicationToQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//分享标题
        params.putString("summary", message);//分享描述
        params.putString("targetUrl", url);//推荐页面URL
        params.putString("appName", title);//app名字
        ArrayList<String> imagUrlList = new ArrayList<>();
        imagUrlList.add("");
        params.putStringArrayList("imageUrl", imagUrlList);//分享图片
        tencent.shareToQQ((Activity) context, params, new UiShareBack());

    }

    /**
     * 分享本软件到QQ空间
     *
     * @param comment  评价
     * @param shareUrl 分享地址
     */
    public void onShareApplicationToQzone(String comment, String shareUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", title);//分享标题
        params.putString("summary", comment);//分享描述
        params.putString("targetUrl", shareUrl);//推荐页面URL
        params.putString("appName", title);//app名字
        // An image list is sent only when setBookIcon supplied a non-empty icon; otherwise the
        // bundle has no imageUrl key.
        if (!TextUtils.isEmpty(bookIcon)) {
            ArrayList<String> imagUrlList = new ArrayList<>();
            imagUrlList.add(bookIcon);
            params.putStringArrayList("imageUrl", imagUrlList);//分享图片

        }
        doShareToQzone(params);
    }

    /**
     * 分享到QQ
     *
     * @param comment
     * @param bookName
     * @param url
     * @param imgUrl
     */
    public void onShareApplicationToQQ(String comment, String bookName, String url, String imgUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // The app name and bookName are joined with no separator.
        params.putString("title", title + bookName);//分享标题
        params.putString("summary", comment);//分享描述
        params.putString("targetUrl", url);//推荐页面URL
        params.putString("appName", title);//app名字
        if (!TextUtils.isEmpty(imgUrl)) {
            // Unlike the Qzone share, the QQ share passes the image as a single string under
            // imageUrl.
            params.putString("imageUrl", imgUrl);

        }
        doShareToQQ(params);
    }

    private void doShareToQzone(Bundle params) {
        tencent.shareToQzone(activity, params, new UiShareBack());
    }

    private void doShareToQQ(Bundle params) {
        tencent.shareToQQ(activity, params, new UiShareBack());
    }


    @Override
    public void onComplete(Object o) {

        // A null result and an empty JSON object both show the same failure toast; any other
        // result goes to doComplete.
        if (o == null) {
            CommonUtils.showShortToast(context, "QQ登录失败,返回值为空");
            return;
        } else {
            JSONObject obj = (JSONObject) o;
            if (obj != null && obj.length() == 0) {
                CommonUtils.showShortToast(context, "QQ登录失败,返回值为空");
                return;
            }
        }
        doComplete(o);
    }


    /**
     * Login errors and cancellations are ignored with no feedback.
     */
    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * 授权完成后做的操作
     * 获取openId和accessToken
     *
     * @param o
     */
    protected void doComplete(Object o) {

        try {
            JSONObject obj = (JSONObject) o;
            // getString throws when any of the three keys is missing, which ends in the catch and
            // shows the failure toast.
            String accessToken = obj.getString("access_token");
            String expires = obj.getString("expires_in");
            String openID = obj.getString("openid");
            // The SDK session and the callback are updated only when all three values are
            // non-empty; otherwise nothing happens and no toast is shown.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openID)) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openID);
                if (authorCallBack != null) {
                    authorCallBack.authorCallBack(2, accessToken, openID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showShortToast(context, "QQ登录失败,返回值为空");
        }
    }


    /**
     * Read only by onShareApplicationToQzone when it builds the image list.
     */
    public void setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
    }


    /**
     * 分享的结果回调
     */
    private class UiShareBack implements IUiListener {

        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
            shareCallback.onShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.show(uiError.errorMessage);
            shareCallback.onShareError(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("取消分享");
        }
    }

}

/*
 * Shows the invite-reward text, opens the card list, and shares a signed invite link to QQ, QQ
 * Zone, WeChat or WeChat Moments. A share tap runs through onClick, which checks login, blocks
 * repeat taps for 3 seconds using canClick and delayHandler, then shows a loading dialog and calls
 * inviteCode. inviteCode asks the server for an invite URL, rebuilds it with getUrl and hands it
 * to share, which picks the target from the tapped view's id. canClick is shared between onClick
 * and the handler, and only the delayed handler message sets it back to true.
 */
package com.cyrevel.wisdom.structure.vipCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.minxue.read.R;
import com.cyrevel.utils.FontUtils;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.dialog.BaseDialog;
import com.cyrevel.wisdom.structure.dialog.LoadingDialog;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.request.PopParamsUtils;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.manger.ShareManger;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.EncryptTokenUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class InviteDialog extends BaseDialog implements View.OnClickListener {


    private Activity activity;
    private LoadingDialog mLoadingDialog;
    /**
     * False from an accepted share tap until delayHandler's delayed message arrives. Taps in that
     * window get a toast and send no request.
     */
    private boolean canClick = true;
    private static final String TAG = "inviteDialog";
    /**
     * Has one job: restore canClick when onClick's delayed message 0 arrives.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            canClick = true;
        }
    };

    public InviteDialog(@NonNull Activity context) {
        super(context, R.layout.dialog_invite);
        this.activity = context;
        // The dialog closes on an outside touch or on back. A tap on root_view also closes it,
        // through onClick.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void initView() {
        super.initView();
        FontUtils.setFontType(findViewById(R.id.title));
        TextView content = findViewById(R.id.text_content);
        // Html.fromHtml turns the font tags into red spans for the day count and the membership
        // phrase, and turns each br into a line break.
        String text = "每邀请一位好友注册成为绘本森林用户,<br>即可获得<font color = '#FF0000'>30</font>天<font color = '#FF0000'>VIP会员权限</font>;<br><br>邀请好友无上限;<br><br>已经领取的福利,请到卡包内激活使用.";
        content.setText(Html.fromHtml(text));

        TextView kaBao = findViewById(R.id.ka_bao);
        FontUtils.setFontType(kaBao);
        kaBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen instead of the card list, which
                // needs the current user's id and code.
                if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                    InviteDialog.this.activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    queryKaBao();
                }
            }
        });
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qq_zone).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_wx_circle).setOnClickListener(this);
    }

    /**
     * 点击卡包
     */
    private void queryKaBao() {
        VIPCardShowDialog vipCardShowDialog = new VIPCardShowDialog(getContext());
        vipCardShowDialog.show();
    }

    @Override
    public void onClick(View v) {
        // root_view closes the dialog. Every other registered view is one of the four share
        // buttons.
        if (v.getId() == R.id.root_view) {
            dismiss();
        } else {
            if (!UserModelManger.getInstance().getUserModel().isLogin()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                // Example: a tap at 0 s is accepted. A tap at 1 s is refused here. The next
                // accepted tap is possible once the message posted at 0 s fires at 3 s.
                if (!canClick) {
                    ToastUtils.show("点击太频繁啦,稍后再试吧");
                    Log.i(TAG, "onClick: 点击太频繁啦,稍后再试吧");
                    return;
                }
                canClick = false;
                // Any pending reset is removed before a new one is posted, so only one reset
                // message is ever queued.
                delayHandler.removeMessages(0);
                delayHandler.sendEmptyMessageDelayed(0, 3000);
                // The loading dialog is created on first use and reused afterwards. inviteCode's
                // callbacks dismiss this same instance.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(getContext());
                }
                mLoadingDialog.show();
                //邀请事件
                inviteCode(v);
            }
        }
    }

    /**
     * The tapped view selects the target. The QQ calls pass "qq" or "zone", and the WeChat calls
     * pass "" or "circle". An id that matches no case shares nothing.
     */
    private void share(final String shareUrl, final View view) {
        final String title = "点我！即刻免费领取30天VIP会员卡一张！";
        final String description = "绘本森林,陪伴您每一天阅读好时光!";
        switch (view.getId()) {
            case R.id.share_qq:
                ShareManger.getInstance().shareQQ(activity, "qq"
                        , title,
                        description,
                        shareUrl, "", "", 0, "");
                break;
            case R.id.share_qq_zone:
                ShareManger.getInstance().shareQQ(activity, "zone"
                        , title,
                        description,
                        shareUrl, "", "", 0, "");
                break;
            case R.id.share_wx:
                ShareManger.getInstance().shareWX("", title,
                        description,
                        shareUrl,
                        "", "");
                break;
            case R.id.share_wx_circle:
                ShareManger.getInstance().shareWX("circle", title,
                        description,
                        shareUrl,
                        "", "");
                break;
        }
    }

    /**
     * The view is passed through the asynchronous request so that share can still tell which
     * button started it when the response arrives.
     */
    private void inviteCode(final View view) {
        final UserModule userModel = UserModelManger.getInstance().getUserModel();
        RetrofitRequest.getInstance().getUserRetrofit().saveInviteInfo(userModel.getUserId(), userModel.getUserCode()).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                String url = baseResponse.getData();
                if (!TextUtils.isEmpty(url)) {
                    // A URL of the form prefix?inviteCode=ABC splits into "prefix?" and "ABC". The
                    // prefix keeps its "?", so getUrl can append parameters directly. If the
                    // marker is missing, appears twice, or ends the string (trailing empty pieces
                    // are dropped), the length is not 2 and the code falls through to the failure
                    // toast.
                    String[] split = url.split("inviteCode=");
                    if (split.length == 2) {
                        HashMap<String, String> popParams = PopParamsUtils.getPopParams();
                        popParams.put("inviteCode", split[1]);
                        // The token is computed before token and operatorId are added, so it
                        // covers only the base parameters and the inviteCode.
                        String token = EncryptTokenUtils.getToken(popParams);
                        popParams.put("token", token);
                        popParams.put("operatorId", userModel.getUserId());
                        String shareUrl = getUrl(split[0], popParams);
                        Log.i(TAG, "onSuccess: " + shareUrl);
                        // The loading dialog is dismissed before sharing, so it does not stay over
                        // the share target. The early return skips the failure toast below.
                        mLoadingDialog.dismiss();
                        share(shareUrl, view);
                        return;
                    }
                }
                mLoadingDialog.dismiss();
                ToastUtils.show("分享失败");

            }

            @Override
            public void onFailed(int code, String message) {
                // On failure the loading dialog is closed without a toast. canClick still stays
                // false until its own delayed reset.
                Log.i(TAG, "onFailed: " + message);
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Appends key=value& for each entry, in HashMap iteration order, with no encoding, then cuts
     * off the last character. Example: "p?" with a=1 and b=2 becomes "p?a=1&b=2&", which is
     * trimmed to "p?a=1&b=2". Here the map always holds at least inviteCode, token and operatorId,
     * so the cut character is always the trailing &.
     */
    private String getUrl(String url, HashMap<String, String> hashMap) {
        Set<String> strings = hashMap.keySet();
        Iterator<String> iterator = strings.iterator();
        StringBuilder buffer = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = hashMap.get(key);
            buffer.append(key).append('=').append(value).append('&');
        }
        String s = url + buffer.toString();
        return s.substring(0, s.length() - 1);
    }
}

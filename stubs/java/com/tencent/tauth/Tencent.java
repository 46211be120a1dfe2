// Stand-in for the QQ SDK (com.tencent.tauth, not served by any registry). QQ sign-in and sharing are not rebuilt:
// there is no QQ app to hand a request to, so shares answer as a user who cancels, and a login answers as a user
// who cancels unless a QQ user was set with setSignInUser, who then signs in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Keeps the QQ session (open id, access token and its expiry) in memory.
 */
public class Tencent {

    private String openId;
    private String accessToken;
    /**
     * When the access token stops being valid, in ms since the epoch.
     */
    private long expiresAt;

    /**
     * The QQ user who signs in when asked; null: the user cancels.
     */
    private static String signInOpenId;

    private Tencent() {
    }

    public static void setSignInUser(String openId) {
        signInOpenId = openId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Whether an open id and an unexpired access token are set.
     */
    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * expiresIn is the token's lifetime in seconds, as a decimal string; an unreadable one makes
     * the token already expired.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn.trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    /**
     * No QQ app takes the request: the listener is told, on the main thread, that the user
     * cancelled, or, with a sign-in user set, gets that user's open id and a new access token.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        if (signInOpenId == null) {
            answerCancel(listener);
            return;
        }
        final JSONObject answer = new JSONObject();
        try {
            answer.put("openid", signInOpenId);
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    /**
     * As login: the listener is told that the user cancelled.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerCancel(listener);
    }

    /**
     * As login: the listener is told that the user cancelled.
     */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerCancel(listener);
    }

    /**
     * Requests are answered without starting a QQ screen, so no activity result carries an
     * answer: nothing is delivered and false is returned.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * As onActivityResultData: no activity result carries an answer.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private static void answerCancel(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}

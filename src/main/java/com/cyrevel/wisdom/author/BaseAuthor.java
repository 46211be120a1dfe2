/*
 * Base for third-party login and share helpers: it holds the context, one of two callback types,
 * and the share title and message, and it declares the login, logout and activity-result steps
 * that subclasses implement.
 */
package com.cyrevel.wisdom.author;

import android.content.Context;
import android.content.Intent;

import com.qq.mid.R;

/**
 * Each constructor sets only its own callback; title and message are filled by both
 * constructors.
 */
public abstract class BaseAuthor {

    protected Context context = null;
    protected final String TAG = "author";
    protected AuthorCallBack authorCallBack = null;
    /**
     * Set by subclasses; BaseAuthor itself never reads it.
     */
    protected boolean isLogin = false;
    protected String title, message;
    public static final String url = "https://m.reader.example/share/index.html";
    protected AuthorShareCallback shareCallback;

    protected abstract void login();

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void logout();


    public BaseAuthor(Context context, AuthorShareCallback authorCallBack) {
        this.context = context;
        this.shareCallback = authorCallBack;
        initData(context);
    }

    public BaseAuthor(Context context, AuthorCallBack authorCallBack) {
        this.context = context;
        this.authorCallBack = authorCallBack;
        initData(context);
    }

    private void initData(Context context) {
        title = context.getResources().getString(R.string.app_name);
        // Both fields come from the app-name resource of the context that was passed in, so the
        // share text follows that context's resources.
        message = "我正在使用" + title + ",感觉挺不错的,大家一起来用吧!";
    }
}

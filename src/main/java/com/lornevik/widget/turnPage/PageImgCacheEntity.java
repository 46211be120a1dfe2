package com.lornevik.widget.turnPage;

import android.content.Context;

/**
 * Process-wide holder for the page-image cache of the page-turning view; initContext is called once
 * from the Application and keeps the application context for it.
 */
public class PageImgCacheEntity {

    private static PageImgCacheEntity instance;
    private Context context;

    private PageImgCacheEntity() {
    }

    public static synchronized PageImgCacheEntity getInstance() {
        if (instance == null) {
            instance = new PageImgCacheEntity();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }
}

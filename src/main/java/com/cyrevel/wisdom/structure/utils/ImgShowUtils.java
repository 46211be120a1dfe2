/*
 * Loads images into ImageViews with Glide, keeping a disk copy of each remote image keyed by the
 * MD5 of its URL. initCachePath must run first to set the folder and enable caching. show then
 * either loads the cached file or downloads the URL, saving the bitmap through a transformation
 * callback for next time. Without a usable folder, images are loaded without being saved.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.lornevik.glideTransformatin.CacheImgTransformation;
import com.lornevik.utils.ImageUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.WisDomApplication;

import java.io.File;

public class ImgShowUtils {
    /**
     * Stays false until initCachePath succeeds, so show() called before init always takes the
     * uncached path.
     */
    private static boolean canCache;
    private static String cachePath;

    public static void initCachePath(Context context) {
        cachePath = context.getExternalCacheDir() + "/img";
        initCachePath(cachePath);
    }

    public static void initCachePath(String cachePath) {
        ImgShowUtils.cachePath = cachePath;
        File file = new File(ImgShowUtils.cachePath);
        // Caching is enabled only when the folder already exists or mkdirs creates it.
        canCache = (file.exists() || file.mkdirs());
    }

    public static void show(ImageView imageView, String url) {
        show(imageView, url, 0);
    }

    public static void show(ImageView imageView, String url, int errorRes) {
        if (canCache) {
            // Hashing the URL gives each URL a single cache file name that is safe to use as a
            // path.
            final String newUrl = cachePath + "/" + MD5Util.getMD5Code(url);
            File file = new File(newUrl);
            // A zero-length file counts as missing, so an empty or partial save is downloaded
            // again.
            if (file.exists() && file.length() != 0) {
                // The application context is used, so the request is not tied to the activity
                // lifecycle.
                DrawableTypeRequest<File> drawableTypeRequest = Glide.with(WisDomApplication.getInstance().getApplicationContext()).load(file);
                if (errorRes != 0) {
                    drawableTypeRequest.placeholder(errorRes).error(errorRes);
                }
                drawableTypeRequest.into(imageView);
            } else {
                loadImg(imageView, url, newUrl, errorRes);
            }
        } else {
            // A null validUrl selects the plain load in loadImg, which applies no placeholder or
            // error image even when errorRes is set.
            loadImg(imageView, url, null, errorRes);
        }
    }

    private static void loadImg(ImageView target, String url, final String validUrl, int errorRes/*0不显示*/) {
        Context context = WisDomApplication.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(validUrl)) {
            Glide.with(context).load(url).into(target);
        } else {
            //获取bitmap
            DrawableRequestBuilder<String> drawableRequestBuilder = Glide.with(context)
                    .load(url).transform(new CacheImgTransformation(context, new CacheImgTransformation.OnGetBitmapListener() {
                        @Override
                        public void onGetBitmap(Bitmap bitmap) {
                            //保存cache
                            ImageUtils.saveBitmap(validUrl, bitmap);
                        }
                    }));
            if (errorRes != 0) {
                drawableRequestBuilder.placeholder(errorRes).error(errorRes);
            }
            drawableRequestBuilder.into(target);
        }
    }

}

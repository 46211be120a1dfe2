package com.lornevik.utils;

import android.text.TextUtils;

/**
 * Names derived from URLs.
 */
public class PathUtils {

    /**
     * The last path segment of url without its extension, query or fragment, e.g.
     * "http://host/res/medal_v2.zip?t=1" gives "medal_v2". A null or empty url gives "".
     */
    public static String getPathFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name;
    }
}

package com.lornevik.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Builds the Uri under which a file is handed to another app (camera and the like). From Android 7.0
 * a file:// Uri may not leave the app, so the file goes through the app's FileProvider, whose
 * authority is set once by initAuthority.
 */
public class ProviderUtils {

    private static String authority;

    public static void initAuthority(String providerAuthority) {
        authority = providerAuthority;
    }

    /**
     * Returns the Uri for file; on Android 7.0 and later it is a content:// Uri of the FileProvider and
     * the intent is given read and write access to it.
     */
    public static Uri getProviderUri(Context context, Intent intent, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return uri;
        }
        return Uri.fromFile(file);
    }
}

package com.cyrevel.utils;

import android.content.Context;
import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Ready-made dialogs shared by several screens.
 */
public class DialogUtils {

    /**
     * Builds and shows an indeterminate "uploading" dialog. The caller keeps it and dismisses it
     * when the upload ends, or shows it again for the next upload.
     */
    public static MaterialDialog getUploadDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .title("上传中...")
                .titleColor(Color.parseColor("#000000"))
                .contentColor(Color.parseColor("#000000"))
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .show();
    }
}

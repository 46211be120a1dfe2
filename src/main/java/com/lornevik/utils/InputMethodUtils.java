package com.lornevik.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class InputMethodUtils {

    /**
     * Hides the keyboard opened for the activity's focused view. Returns true only when a keyboard
     * was showing and has been hidden, so a caller can treat the first tap as "close keyboard".
     */
    public static boolean hideInputMethod(Context context, Activity activity) {
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
}

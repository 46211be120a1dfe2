package com.cyrevel.utils;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Unit conversions and on-screen view bounds. Conversions use the system display metrics, so no
 * context is needed.
 */
public class DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel. For example, 10 dp at density 3 gives 30.
     */
    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * sp to px, rounded to the nearest pixel, following the user's font scale.
     */
    public static int sp2px(float spValue) {
        float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * The view's bounds in screen coordinates, the same space as MotionEvent.getRawX. A view that
     * has not been laid out yet gives an empty rect.
     */
    public static Rect getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}

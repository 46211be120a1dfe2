// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry): what callers may change on the loading views.
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;

/**
 * The texts of the views shown while pulling and refreshing.
 */
public interface ILoadingLayout {

    /**
     * Shows the label under the main text; null or empty hides it.
     */
    void setLastUpdatedLabel(CharSequence label);

    void setTextTypeface(Typeface tf);
}

// Stand-in for XRefreshView (com.andview.refreshview, not served by any registry): what XRefreshView tells its footer view.
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

/**
 * Implemented by the view XRefreshView shows below its content for loading more.
 */
public interface IFooterCallBack {

    /**
     * Called once the footer is in place: loading more starts only by pulling up, never by itself.
     */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    /**
     * Pulled up at least the footer height: releasing now loads more.
     */
    void onStateReady();

    void onStateRefreshing();

    /**
     * Released far enough: loading more starts.
     */
    void onReleaseToLoadMore();

    /**
     * Loading more has ended (XRefreshView.stopLoadMore); the footer is scrolled away when
     * hidefooter is true.
     */
    void onStateFinish(boolean hidefooter);

    /**
     * Nothing is left to load.
     */
    void onStateComplete();

    /**
     * Loading more was switched on (true) or off (false).
     */
    void show(boolean show);

    boolean isShowing();

    /**
     * The pull distance that makes a release load more, in px.
     */
    int getFooterHeight();
}

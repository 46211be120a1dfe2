// Stand-in for XRefreshView (com.andview.refreshview, not served by any registry): what XRefreshView tells its header view.
package com.andview.refreshview.callback;

/**
 * Implemented by a view given to XRefreshView.setCustomHeaderView.
 */
public interface IHeaderCallBack {

    /**
     * Pulled less than the header height: releasing now goes back without refreshing.
     */
    void onStateNormal();

    /**
     * Pulled at least the header height: releasing now refreshes.
     */
    void onStateReady();

    void onStateRefreshing();

    /**
     * The refresh has ended (XRefreshView.stopRefresh).
     */
    void onStateFinish(boolean success);

    /**
     * headerMovePercent is offsetY over the header height; offsetY is how far the content is
     * pulled down and deltaY the change since the last call.
     */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    /**
     * The time in ms of the refresh that just ended.
     */
    void setRefreshTime(long lastRefreshTime);

    /**
     * Pull to refresh was switched off.
     */
    void hide();

    /**
     * Pull to refresh was switched on.
     */
    void show();

    /**
     * The pull distance that makes a release refresh, in px.
     */
    int getHeaderHeight();
}

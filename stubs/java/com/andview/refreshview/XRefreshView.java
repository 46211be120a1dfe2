// Stand-in for XRefreshView (com.andview.refreshview, not served by any registry): pull down to refresh, pull up to load more.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

/**
 * Wraps the content view given in the layout (its first child). The header sits just above the
 * content and the footer just below; dragging down while the content cannot scroll further up
 * scrolls the header into sight, dragging up while it cannot scroll further down shows the footer.
 * Releasing once the header (footer) height is reached starts a refresh (load more) and tells the
 * listener; stopRefresh and stopLoadMore scroll back. Only one of the two runs at a time.
 */
public class XRefreshView extends FrameLayout {

    /**
     * Told about the pulls of an XRefreshView.
     */
    public interface XRefreshViewListener {

        /**
         * A refresh starts; onRefresh(true) follows.
         */
        void onRefresh();

        /**
         * A refresh starts; isPullDown is true when it was started by pulling down.
         */
        void onRefresh(boolean isPullDown);

        /**
         * Loading more starts; isSilence is false when it was started by pulling up.
         */
        void onLoadMore(boolean isSilence);

        /**
         * The finger was lifted; direction is the pull distance in px, positive down and
         * negative up.
         */
        void onRelease(float direction);

        /**
         * The header moved; see IHeaderCallBack.onHeaderMove.
         */
        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /**
     * The drag distance is divided by this to give the pull distance.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 250;

    private View contentView;
    private View headerView;
    private IHeaderCallBack headerCallBack;
    private XRefreshViewFooter footerView;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private final int touchSlop;
    private ValueAnimator scrollAnimator;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean beingDragged;
    private boolean pullingDown;
    /**
     * Whether the header (or footer) was told the ready state during the current pull.
     */
    private boolean ready;
    private int offset;
    private float initialX;
    private float initialY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the header; headerView must implement IHeaderCallBack.
     */
    public void setCustomHeaderView(View headerView) {
        if (this.headerView != null) {
            removeView(this.headerView);
        }
        this.headerView = headerView;
        headerCallBack = (IHeaderCallBack) headerView;
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (pullRefreshEnable) {
            headerCallBack.show();
        } else {
            headerCallBack.hide();
        }
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (headerCallBack != null) {
            if (enable) {
                headerCallBack.show();
            } else {
                headerCallBack.hide();
            }
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable && footerView == null) {
            footerView = new XRefreshViewFooter(getContext());
            addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerView.getFooterHeight()));
            footerView.callWhenNotAutoLoadMore(this);
        }
        if (footerView != null) {
            footerView.show(enable);
        }
    }

    /**
     * Ends the refresh in progress, if any, and scrolls the header away.
     */
    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        headerCallBack.onStateFinish(true);
        headerCallBack.setRefreshTime(System.currentTimeMillis());
        smoothScrollTo(0);
    }

    /**
     * Ends the loading in progress, if any, and scrolls the footer away.
     */
    public void stopLoadMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        footerView.onStateFinish(true);
        smoothScrollTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (contentView == null || refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event);
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView == null || refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event);
                }
                if (beingDragged) {
                    move(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * A mostly vertical move beyond the touch slop starts a pull when that pull is switched on
     * and the content cannot scroll further that way.
     */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && pullRefreshEnable && headerCallBack != null && !contentView.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < 0 && pullLoadEnable && footerView != null && !contentView.canScrollVertically(1)) {
            pullingDown = false;
        } else {
            return;
        }
        beingDragged = true;
        initialY = event.getY();
        ready = false;
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (pullingDown) {
            headerCallBack.onStateNormal();
        }
    }

    private void move(float y) {
        int newOffset;
        if (pullingDown) {
            newOffset = Math.round(Math.max(y - initialY, 0) / FRICTION);
        } else {
            newOffset = Math.round(Math.min(y - initialY, 0) / FRICTION);
        }
        int delta = newOffset - offset;
        offset = newOffset;
        scrollTo(0, -offset);
        if (pullingDown) {
            int headerHeight = headerCallBack.getHeaderHeight();
            double percent = headerHeight == 0 ? 0 : (double) offset / headerHeight;
            headerCallBack.onHeaderMove(percent, offset, delta);
            if (listener != null) {
                listener.onHeaderMove(percent, offset);
            }
            if (offset >= headerHeight && !ready) {
                ready = true;
                headerCallBack.onStateReady();
            } else if (offset < headerHeight && ready) {
                ready = false;
                headerCallBack.onStateNormal();
            }
        } else {
            int footerHeight = footerView.getFooterHeight();
            if (-offset >= footerHeight && !ready) {
                ready = true;
                footerView.onStateReady();
            }
        }
    }

    /**
     * A pull that reached the header (footer) height starts a refresh (load more); a shorter one
     * goes back.
     */
    private void release() {
        if (listener != null) {
            listener.onRelease(offset);
        }
        if (pullingDown && offset >= headerCallBack.getHeaderHeight()) {
            refreshing = true;
            headerCallBack.onStateRefreshing();
            smoothScrollTo(-headerCallBack.getHeaderHeight());
            if (listener != null) {
                listener.onRefresh();
                listener.onRefresh(true);
            }
        } else if (!pullingDown && -offset >= footerView.getFooterHeight()) {
            loadingMore = true;
            footerView.onReleaseToLoadMore();
            footerView.onStateRefreshing();
            smoothScrollTo(footerView.getFooterHeight());
            if (listener != null) {
                listener.onLoadMore(false);
            }
        } else {
            if (pullingDown) {
                headerCallBack.onStateNormal();
            }
            smoothScrollTo(0);
        }
    }

    /**
     * Animates the scroll to y (negative shows the header, positive the footer).
     */
    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        offset = -y;
        if (getScrollY() == y) {
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }
}

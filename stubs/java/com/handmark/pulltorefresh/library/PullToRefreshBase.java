// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by any registry): the pull-to-refresh container.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling view between a header and a footer that sit just outside its bounds. Dragging
 * down when the subclass says the view is at its start (or up when it is at its end) scrolls the
 * header (footer) into sight; releasing it once fully shown starts a refresh and tells the
 * listener, and onRefreshComplete scrolls it away again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The directions a pull may start from.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == BOTH;
        }
    }

    /**
     * How the loading views animate: the spinner turns while refreshing.
     */
    public enum AnimationStyle {
        ROTATE
    }

    public enum Orientation {
        VERTICAL
    }

    /**
     * Told which end was pulled to refresh.
     */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The drag distance is divided by this to give the scroll.
     */
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;
    private static final int LOADING_HEIGHT_DP = 60;

    private Mode mode = Mode.PULL_FROM_START;
    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int loadingHeight;
    private int touchSlop;
    private OnRefreshListener2<T> onRefreshListener;
    private ValueAnimator scrollAnimator;

    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialX;
    private float initialY;
    private float lastY;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    /**
     * ROTATE is the only style, so animStyle changes nothing.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = Math.round(LOADING_HEIGHT_DP * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // The header and footer lie just outside the visible area until scrolled in.
        setPadding(0, -loadingHeight, 0, -loadingHeight);
    }

    /**
     * Makes the view that scrolls inside this one; attrs are those given to this view, or null.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the refreshable view shows its end, so that pulling up may start.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Whether the refreshable view shows its start, so that pulling down may start.
     */
    protected abstract boolean isReadyForPullStart();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Changes apply to both the header and the footer.
     */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                headerLayout.setLastUpdatedLabel(label);
                footerLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                headerLayout.setTextTypeface(tf);
                footerLayout.setTextTypeface(tf);
            }
        };
    }

    /**
     * Ends the refresh in progress, if any, and scrolls the header or footer away.
     */
    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLayout.reset();
            footerLayout.reset();
            smoothScrollTo(0);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = lastY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            checkDragStart(event);
        }
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = event.getX();
                initialY = lastY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkDragStart(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pull();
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
     * A mostly vertical move beyond the touch slop starts a drag when the mode and the view's
     * position allow a pull from that end.
     */
    private void checkDragStart(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pullingFromStart = true;
        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pullingFromStart = false;
        } else {
            return;
        }
        beingDragged = true;
        lastY = event.getY();
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    private void pull() {
        int scroll;
        LoadingLayout layout;
        if (pullingFromStart) {
            scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
            layout = headerLayout;
        } else {
            scroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
            layout = footerLayout;
        }
        scrollTo(0, scroll);
        if (Math.abs(scroll) >= loadingHeight) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    /**
     * A header or footer pulled fully into sight starts the refresh; otherwise it goes back.
     */
    private void release() {
        if (Math.abs(getScrollY()) < loadingHeight) {
            headerLayout.reset();
            footerLayout.reset();
            smoothScrollTo(0);
            return;
        }
        refreshing = true;
        if (pullingFromStart) {
            headerLayout.refreshing();
            smoothScrollTo(-loadingHeight);
        } else {
            footerLayout.refreshing();
            smoothScrollTo(loadingHeight);
        }
        if (onRefreshListener != null) {
            if (pullingFromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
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

package com.lornevik.retrofit2.base;

import android.os.Handler;
import android.os.Looper;

/**
 * One transfer kept by a manager under a key. Here are the running state, the listener and the
 * reports to it on the main thread; a subclass makes the HTTP call and reads its result.
 * <p>
 * A transfer ends with end() (then the subclass reports its success) or with fail(int, Throwable).
 * It leaves the manager at once when it ends, or, when keptUntilHeard, only once its listener has
 * heard the end (heard()).
 *
 * @param <S> the manager's Retrofit service interface
 */
public abstract class BaseControl<S> implements IBaseControl {
    private static final int STATE_LOADING = 1;
    protected static final int STATE_FINISH = 2;
    private static final int STATE_ERROR = 3;
    private static final int WARM_RUNNING = 1;
    /**
     * Progress is passed on at most this often (ms); the end is always passed on.
     */
    protected static final long PROGRESS_INTERVAL = 100;

    private final BaseManager<?, S> manager;
    private final String key;
    private final boolean keptUntilHeard;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnProgressListener onProgressListener;
    private boolean running;

    protected BaseControl(BaseManager<?, S> manager, String key, boolean keptUntilHeard) {
        this.manager = manager;
        this.key = key;
        this.keptUntilHeard = keptUntilHeard;
    }

    @Override
    public void setLoadListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    protected OnProgressListener getLoadListener() {
        return onProgressListener;
    }

    /**
     * Starts the transfer; calling it again while it runs only warns. The listener calls come on
     * the main thread.
     */
    @Override
    public synchronized void start() {
        if (running) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OnProgressListener listener = onProgressListener;
                    if (listener != null) {
                        listener.onWarm(WARM_RUNNING);
                    }
                }
            });
            return;
        }
        if (!prepare()) {
            return;
        }
        running = true;
        postChange(STATE_LOADING);
        transfer();
    }

    /**
     * Readies the transfer before it counts as running.
     *
     * @return false when it cannot run; fail(int, Throwable) has been called then
     */
    protected boolean prepare() {
        return true;
    }

    /**
     * Sets the running transfer going, off the caller's thread; it ends with end() or
     * fail(int, Throwable).
     */
    protected abstract void transfer();

    /**
     * @throws IllegalArgumentException when baseUrl is not an http(s) url ending in "/"
     */
    protected S getService(String baseUrl) {
        return manager.getService(baseUrl);
    }

    /**
     * The transfer is over: it no longer runs, and leaves the manager unless keptUntilHeard.
     */
    protected void end() {
        synchronized (this) {
            running = false;
        }
        if (!keptUntilHeard) {
            manager.remove(key, this);
        }
    }

    /**
     * The listener has heard the end: a control keptUntilHeard leaves the manager now.
     */
    protected void heard() {
        if (keptUntilHeard) {
            manager.remove(key, this);
        }
    }

    /**
     * Ends the transfer as failed: the listener hears onChange(STATE_ERROR), onError(code) and
     * onError(throwable).
     */
    protected void fail(final int code, final Throwable throwable) {
        end();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onChange(STATE_ERROR);
                    listener.onError(code);
                    listener.onError(throwable);
                }
                heard();
            }
        });
    }

    protected void postChange(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onChange(state);
                }
            }
        });
    }

    protected void postLoading(final boolean done, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    listener.onLoading(done, total, current);
                }
            }
        });
    }
}

/*
 * Connects CommonListPopuWindow's list view field to the required view with the given id in the
 * inflated source, and releases it on unbind. unbind clears both the field and the target, so a
 * second call throws IllegalStateException.
 */
package com.cyrevel.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class CommonListPopuWindow_ViewBinding<T extends CommonListPopuWindow> implements Unbinder {
    protected T target;

    @UiThread
    public CommonListPopuWindow_ViewBinding(T target, View source) {
        this.target = target;

        target.pullRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.pullRefushRecyclerView, "field 'pullRefreshRecyclerView'", PullRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pullRefreshRecyclerView = null;

        this.target = null;
    }
}

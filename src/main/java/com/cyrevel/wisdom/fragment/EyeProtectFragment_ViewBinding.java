/*
 * Binds an EyeProtectFragment's close view and two image fields from its root view, and releases
 * them in unbind. Only the close view gets a debouncing click listener forwarding to the target's
 * onClick. That view is saved in view2131755762 so unbind can detach the listener, and unbind
 * throws if called twice.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class EyeProtectFragment_ViewBinding<T extends EyeProtectFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the close view's listener after the target field is nulled.
     */
    private View view2131755762;

    @UiThread
    public EyeProtectFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rest_close, "field 'restClose' and method 'onClick'");
        target.restClose = Utils.castView(view, R.id.rest_close, "field 'restClose'", ImageView.class);
        view2131755762 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // yun1 and yun2 are field bindings only, with no click handling.
        target.yun1 = Utils.findRequiredViewAsType(source, R.id.yun1, "field 'yun1'", ImageView.class);
        target.yun2 = Utils.findRequiredViewAsType(source, R.id.yun2, "field 'yun2'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.restClose = null;
        target.yun1 = null;
        target.yun2 = null;

        view2131755762.setOnClickListener(null);
        view2131755762 = null;

        this.target = null;
    }
}

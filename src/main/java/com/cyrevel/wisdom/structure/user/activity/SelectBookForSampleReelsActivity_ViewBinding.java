/*
 * Fills the five annotated view fields of SelectBookForSampleReelsActivity by finding each view in
 * the source view and casting it to the field's type; unbind clears them again.
 */
package com.cyrevel.wisdom.structure.user.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectBookForSampleReelsActivity_ViewBinding<T extends SelectBookForSampleReelsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SelectBookForSampleReelsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // R here is the support library's resource class, so the title id comes from it while the
        // other ids are named through the app's R.
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
        target.mGVClass = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.grid_view_class, "field 'mGVClass'", GridView.class);
        target.mGVStudent = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.grid_view, "field 'mGVStudent'", GridView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.mTVSelectStudent = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.select_student, "field 'mTVSelectStudent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVTitle = null;
        target.mGVClass = null;
        target.mGVStudent = null;
        target.drawerLayout = null;
        target.mTVSelectStudent = null;

        this.target = null;
    }
}

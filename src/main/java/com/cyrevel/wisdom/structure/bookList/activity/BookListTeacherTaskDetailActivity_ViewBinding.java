/*
 * Connects the five @BindView fields of BookListTeacherTaskDetailActivity to views in the layout
 * through ButterKnife: the constructor looks each one up by id and casts it, and unbind clears
 * them again. Unbind may run only once, because a second call finds no target and throws.
 */
package com.cyrevel.wisdom.structure.bookList.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.R;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BookListTeacherTaskDetailActivity_ViewBinding<T extends BookListTeacherTaskDetailActivity>
        implements Unbinder {
    protected T target;

    @UiThread
    public BookListTeacherTaskDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout mismatch shows up at bind time.
        target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTVTitle'", TextView.class);
        target.mGVClass = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.grid_view_class, "field 'mGVClass'", GridView.class);
        target.mRVStudent = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.student_recycler_view, "field 'mRVStudent'", RecyclerView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.mTVSelectStudent = Utils.findRequiredViewAsType(source, com.cyrevel.minxue.read.R.id.select_student, "field 'mTVSelectStudent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so this throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTVTitle = null;
        target.mGVClass = null;
        target.mRVStudent = null;
        target.drawerLayout = null;
        target.mTVSelectStudent = null;

        // Dropping the target releases the activity and marks this binding as spent.
        this.target = null;
    }
}

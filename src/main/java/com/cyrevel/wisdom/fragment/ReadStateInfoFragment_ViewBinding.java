/*
 * Links each view field of ReadStateInfoFragment to its view in the inflated layout, and clears
 * them again. The constructor finds every field's view by id in source, checking its type; unbind
 * sets the same fields and the stored target to null. After one unbind the target is null, so a
 * second call throws IllegalStateException.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.PullRefreshRecyclerView;
import com.cyrevel.ui.RecycleEmptyView;

public class ReadStateInfoFragment_ViewBinding<T extends ReadStateInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. Each lookup is required, so a missing id or a view of another type
   * fails here; the field name string only labels that failure.
   */
  @UiThread
  public ReadStateInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.functionBar = Utils.findRequiredViewAsType(source, R.id.function_bar, "field 'functionBar'", LinearLayout.class);
    target.readState = Utils.findRequiredViewAsType(source, R.id.readState, "field 'readState'", TextView.class);
    target.readStateClass = Utils.findRequiredViewAsType(source, R.id.readStateClass, "field 'readStateClass'", TextView.class);
    target.readStateStudent = Utils.findRequiredViewAsType(source, R.id.readStateStudent, "field 'readStateStudent'", TextView.class);
    target.readStateRecycleView = Utils.findRequiredViewAsType(source, R.id.readStateRecycleView, "field 'readStateRecycleView'", PullRefreshRecyclerView.class);
    target.readStateClassRecycleView = Utils.findRequiredViewAsType(source, R.id.readStateClassRecycleView, "field 'readStateClassRecycleView'", PullRefreshRecyclerView.class);
    target.readStateStudentRecycleView = Utils.findRequiredViewAsType(source, R.id.readStateStudentRecycleView, "field 'readStateStudentRecycleView'", PullRefreshRecyclerView.class);
    target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
    target.readstateTeacherTitle = Utils.findRequiredViewAsType(source, R.id.readstateTeacherTitle, "field 'readstateTeacherTitle'", LinearLayout.class);
    target.readstateClassTitle = Utils.findRequiredViewAsType(source, R.id.readstateClassTitle, "field 'readstateClassTitle'", LinearLayout.class);
    target.classNameLabel = Utils.findRequiredViewAsType(source, R.id.classNameLabel, "field 'classNameLabel'", TextView.class);
    target.classNameView = Utils.findRequiredViewAsType(source, R.id.class_name_view, "field 'classNameView'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it. The target is cleared last, which is what makes a
   * repeated call fail.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.functionBar = null;
    target.readState = null;
    target.readStateClass = null;
    target.readStateStudent = null;
    target.readStateRecycleView = null;
    target.readStateClassRecycleView = null;
    target.readStateStudentRecycleView = null;
    target.recycleEmptyView = null;
    target.readstateTeacherTitle = null;
    target.readstateClassTitle = null;
    target.classNameLabel = null;
    target.classNameView = null;

    this.target = null;
  }
}

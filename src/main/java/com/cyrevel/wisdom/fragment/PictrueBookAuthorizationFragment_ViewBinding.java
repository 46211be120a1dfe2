/*
 * Finds the fragment's four annotated views in the inflated layout and assigns them to its fields;
 * an absent or wrongly typed view fails with an error naming the field. No click listeners are
 * attached here, because the fragment sets the root layout's listener itself. unbind clears the
 * four fields.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;
import com.cyrevel.ui.RecycleEmptyView;
import com.cyrevel.ui.autolayout.AutoFrameLayout;

public class PictrueBookAuthorizationFragment_ViewBinding<T extends PictrueBookAuthorizationFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PictrueBookAuthorizationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.huibenName = Utils.findRequiredViewAsType(source, R.id.huiben_name, "field 'huibenName'", TextView.class);
    target.recycleEmptyView = Utils.findRequiredViewAsType(source, R.id.recycle_empty_view, "field 'recycleEmptyView'", RecycleEmptyView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", AutoFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a second call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.huibenName = null;
    target.recycleEmptyView = null;
    target.recycleView = null;
    target.rootView = null;

    this.target = null;
  }
}

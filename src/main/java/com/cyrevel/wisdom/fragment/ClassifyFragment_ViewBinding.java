/*
 * Wires ClassifyFragment to its layout through ButterKnife. The constructor looks up the recycler
 * view and the close view in source, sets the fragment's field and attaches a click listener that
 * calls onCloseWindows. unbind reverses both steps and may run only once per binding.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class ClassifyFragment_ViewBinding<T extends ClassifyFragment> implements Unbinder {
  protected T target;

  private View view2131755795;

  @UiThread
  public ClassifyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type; the description string names the field
    // in that error.
    target.classifyRecyclerview = Utils.findRequiredViewAsType(source, R.id.classify_recyclerview, "field 'classifyRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeWindows, "method 'onCloseWindows'");
    view2131755795 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseWindows();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classifyRecyclerview = null;

    // Removing the listener drops the reference it holds to the fragment.
    view2131755795.setOnClickListener(null);
    view2131755795 = null;

    this.target = null;
  }
}
